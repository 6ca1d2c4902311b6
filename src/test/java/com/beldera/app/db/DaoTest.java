package com.beldera.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
}
