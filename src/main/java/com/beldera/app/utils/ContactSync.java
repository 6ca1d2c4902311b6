/*
 * Copies chat-service contacts that are missing from the local users table. For each contact name
 * that UserDao.finduser cannot find, it requests the profile through UserfeatureUtils and saves a
 * User built from the returned features. The done callback, when one is given, runs after each
 * such save.
 */
package com.beldera.app.utils;

import android.content.Context;

import com.beldera.app.beldera.utils.UserfeatureUtils;
import com.beldera.app.db.UserDao;
import com.beldera.app.domain.User;
import com.beldera.app.domain.UserFeatures;
import com.easemob.chat.EMContactManager;

/**
 * 把环信好友同步到本地uers表,好友资料取自Loaduserinfo
 */
public class ContactSync {

	/**
	 * @param done 每保存一个新好友后在主线程调用,可以为null
	 */
	public static void sync(Context context, final Runnable done) {
		final UserDao udao = new UserDao(context);
		UserfeatureUtils util = new UserfeatureUtils(context);
		for (String username : EMContactManager.getInstance().getContactUserNames()) {
			// Contacts already stored are skipped, so a repeated sync does not request their
			// profiles again.
			if (udao.finduser(username) != null) {
				continue;
			}
			util.getuserFeatures(username, new UserfeatureUtils.UserfeatureCallBack() {
				@Override
				public void onUserfeatureinfo(UserFeatures uf) {
					User user = new User();
					user.setUsername(uf.getUserId());
					user.setNichen(uf.getName());
					user.setSex(uf.getBsft_sex());
					// 与Avator_activity的读取格式一致: "省 市", "学校 学院 年级"
					user.setCity(uf.getBsft_location_p() + " " + uf.getBsft_location_c());
					// The parts are joined with one space, so province 河北 and city 石家庄 become "河北
					// 石家庄".
					user.setHometown(uf.getBsft_hometown_p() + " " + uf.getBsft_hometown_c());
					user.setSchool(uf.getBsft_univs() + " " + uf.getBsft_schools());
					user.setAvatar(uf.getPortrait());
					udao.saveContact(user);
					if (done != null) {
						done.run();
					}
				}
			});
		}
	}
}
