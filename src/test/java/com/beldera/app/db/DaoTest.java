/*
 * Checks the per-user local SQLite stores: Mapinfodao's cache of map posts and PartcpUserIdDao's
 * participant table, including a database file from an older schema version. Each test signs in
 * first, since the database file is named after the signed-in user, as the "<user>_demo.db" file
 * in the upgrade test shows.
 */
package com.beldera.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.beldera.app.DemoApplication;
import com.beldera.app.ServerTest;
import com.beldera.app.domain.Mapinfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class DaoTest extends ServerTest {

	private static Mapinfo post(String id, String userid, String publishtime) {
		Mapinfo mapinfo = new Mapinfo();
		mapinfo.setMapinfoid(id);
		mapinfo.setUserid(userid);
		mapinfo.setPublishtime(publishtime);
		return mapinfo;
	}

	@Test
	public void mapCacheKeepsOwnPostsOnClearAndFindsThemByDay() {
		signIn("13800000001");
		Mapinfodao dao = new Mapinfodao(DemoApplication.getInstance());
		dao.saveMapinfo(post("m1", "13800000001", "2020-05-01 09:00:00"));
		dao.saveMapinfo(post("m2", "13800000001", "2020-05-02 10:00:00"));
		dao.saveMapinfo(post("m3", "13800000002", "2020-05-02 11:00:00"));
		dao.clearMapinfo("13800000001");
		assertEquals(2, dao.getMapinfo(new ArrayList<String>(Arrays.asList("m1", "m2", "m3"))).size());
		ArrayList<Mapinfo> day = dao.getImpub("13800000001", "2020-05-02");
		assertEquals(1, day.size());
		assertEquals("m2", day.get(0).getMapinfoid());
	}

	@Test
	public void participantIsKeptOncePerActivity() {
		signIn("13800000001");
		PartcpUserIdDao dao = new PartcpUserIdDao(DemoApplication.getInstance());
		assertNull(dao.findpartcpUserId("a1"));
		dao.savePartcpUserIdDao("a1", "张伟", "13800000001.png", "13800000001");
		dao.savePartcpUserIdDao("a1", "张伟", "13800000001.png", "13800000001");
		dao.savePartcpUserIdDao("a1", "李娜", "13800000002.png", "13800000002");
		assertEquals(2, dao.findpartcpUserId("a1").size());
	}

	@Test
	public void aVersionTwoFileGainsTheParticipantsName() {
		signIn("13900000801");
		// 旧版本的文件: 参与者表还没有 username 列
		SQLiteDatabase old = DemoApplication.getInstance().openOrCreateDatabase("13900000801_demo.db", Context.MODE_PRIVATE, null);
		old.execSQL("create table partcpUserId ( activityId varchar(28), avatar varchar(28), partcpUserid varchar(28),"
				+ "primary key (activityId,partcpUserid))");
		old.setVersion(2);
		old.close();
		PartcpUserIdDao dao = new PartcpUserIdDao(DemoApplication.getInstance());
		dao.savePartcpUserIdDao("a1", "张伟", "13800000001.png", "13800000001");
		assertEquals("张伟", dao.findpartcpUserId("a1").get(0).getUsername());
	}
}
