package com.solsavio.sdk.net.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.solsavio.sdk.bean.CustomerBean;
import com.solsavio.sdk.bean.GiftBean;
import com.solsavio.sdk.net.reflection.ReflectionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Server replies mapped onto beans the way XUtilsManager.postHttp(..., Type, ...) does it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonUtilityTest {

    @Test
    public void mapsNestedListAndNestedObject() throws Exception {
        // do=gamecode: List<GiftDatas>; numbers and strings are given loosely by the server
        String gifts = "{\"ret\":1,\"data\":[{\"name\":\"新手礼包\",\"num\":\"12\",\"e_date\":\"2026-12-31\","
                + "\"had\":\"1\",\"is_bp\":0,\"code\":\"ABC\",\"hd\":\"h1\"},{\"name\":\"VIP\",\"num\":0,\"is_bp\":1,\"hd\":\"h2\"}]}";
        GiftBean giftBean = (GiftBean) JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(GiftBean.class), gifts);
        assertEquals(2, giftBean.getData().size());
        GiftBean.GiftDatas first = giftBean.getData().get(0);
        assertEquals("新手礼包", first.getName());
        assertEquals(1, first.getHad());
        assertEquals("ABC", first.getCode());
        GiftBean.GiftDatas second = giftBean.getData().get(1);
        assertEquals("0", second.getNum());
        assertEquals(1, second.getIs_bp());
        assertNull(second.getE_date());

        // /api/kf.php: xyx_info sent as a JSON string holding the object
        String kf = "{\"ret\":\"1\",\"phonenum\":\"400-000\",\"state\":2,"
                + "\"xyx_info\":\"{\\\"game_link\\\":\\\"http://127.0.0.1/xyx\\\",\\\"pop_time\\\":5}\"}";
        CustomerBean customer = (CustomerBean) JsonUtility.createStrongObjectFromJSON(
                ReflectionUtils.discoverType(CustomerBean.class), kf);
        assertEquals(1, customer.getRet());
        assertEquals(2, customer.getState());
        assertEquals("http://127.0.0.1/xyx", customer.getXyx_info().getGame_link());
        assertEquals(5, customer.getXyx_info().getPop_time());
    }
}
