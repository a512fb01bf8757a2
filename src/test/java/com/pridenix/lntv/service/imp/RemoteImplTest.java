package com.pridenix.lntv.service.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.beans.FreightVo;
import com.pridenix.lntv.beans.LoginInforVo;
import com.pridenix.lntv.beans.SubmitOrderVo;
import com.pridenix.lntv.service.api.IRemote;
import com.pridenix.lntv.util.exception.NoDataException;
import com.pridenix.lntv.util.http.ConnectionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;
import java.util.Map;

/** The network layer against the running replacement of the app's servers (stubs/server, through the proxy setting). */
@RunWith(RobolectricTestRunner.class)
public class RemoteImplTest {
	private final IRemote remote = RemoteImpl.getInstance();

	/** A registered user logs in as the same user; a wrong password reaches the caller as its result code. */
	@Test
	public void registerThenLogin() throws Exception {
		String phone = Jobs.newPhone();
		LoginInforVo reg = remote.regist(phone, "secret1", "网络", "女", "1996-06-06");
		assertEquals("0000", reg.getRescode());
		LoginInforVo login = remote.login(phone, "secret1", "");
		assertEquals("0000", login.getRescode());
		assertEquals(reg.getUserId(), login.getUserId());
		assertEquals("网络", login.getNickName());
		assertEquals("0602", remote.login(phone, "secret2", "").getRescode());
	}

	/** A device with no mobile network type (getNetworkInfo(TYPE_MOBILE) is null), Wi-Fi off and ethernet up still reaches the server. */
	@Test
	public void noMobileNetworkTypeStillReachesTheServer() throws Exception {
		ShadowConnectivityManager net = shadowOf((ConnectivityManager) FlyApplication.context
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		net.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
		String phone = Jobs.newPhone();
		assertEquals("0000", remote.regist(phone, "secret1", "有线", "男", "1990-01-01").getRescode());
		assertEquals("有线", remote.login(phone, "secret1", "").getNickName());
	}

	/** A status other than 200 with no body (the server's 404 for an unknown path) ends in NoDataException, on the GET and the form POST way. */
	@Test
	public void non200EndsInNoDataException() throws Exception {
		try {
			ConnectionUtil.send(false, new HashMap<String, Object>(), "get", "/sysuser/noSuchPath/");
			fail("send");
		} catch (NoDataException expected) {
		}
		try {
			ConnectionUtil.post("/sysuser/noSuchUpload", new HashMap<String, Object>());
			fail("post");
		} catch (NoDataException expected) {
		}
	}

	/** "/", newlines, "%" and "+" go out and come back as they were; "#" is stripped on the way back. */
	@Test
	public void textEncodingOnTheWayOutAndBack() throws Exception {
		Jobs.loggedInUser("编码", "男");
		assertEquals("0000", remote.upDateMyInfor("编码", "175", "1990-01-01", "单身", "工程师", "不吸烟", "一/二\n三#四 50%+1").getRescode());
		assertEquals("一/二\n三四 50%+1", remote.myInfor().getSignature());
	}

	/** Signed store ops: the sign is taken after every other field is in, so the store accepts the freight and then the order. */
	@Test
	public void signedStoreOps() throws Exception {
		Jobs.loggedInUser("商城", "女");
		Map<String, Object> freight = new HashMap<String, Object>();
		freight.put("id", "w1001");
		freight.put("num", 1);
		freight.put("type", "1");
		freight.put("address", "辽宁省 沈阳市 和平区");
		FreightVo fv = remote.getFreight(freight);
		assertEquals("0", fv.getCode());

		Map<String, Object> order = new HashMap<String, Object>();
		order.put("goods_id", "w1001");
		order.put("goods_nums", "1");
		order.put("draw_type", "1");
		order.put("address", "辽宁省 沈阳市 和平区 中街1号");
		order.put("connect_name", "商城");
		order.put("connect", "13900000000");
		order.put("order_time", System.currentTimeMillis());
		order.put("rsa_yunfei", fv.getRsa_yunfei());
		order.put("note", "");
		SubmitOrderVo submitted = remote.submitOrder(order);
		assertEquals("0", submitted.getCode());
		assertNotNull(submitted.getOrder_num());
	}
}
