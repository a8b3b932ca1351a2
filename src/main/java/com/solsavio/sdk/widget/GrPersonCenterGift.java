/*
 * Shows one gift list that switches between every gift the bean holds and the subset already
 * claimed, using two radio buttons over a single ListView. The constructor only inflates the
 * layout and wires the buttons. addDataToFragment must run before the buttons do anything: it
 * builds both lists and a fresh adapter, and until then onClick returns at once because the
 * adapter is null. Each tab switch hands the same adapter the other list, its type code and the
 * stored handler.
 */
package com.solsavio.sdk.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.solsavio.sdk.adapter.GrGiftAdapter;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.bean.GiftBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心-礼包: 全部礼包 / 已领礼包 两个列表
 */
public class GrPersonCenterGift extends LinearLayout implements View.OnClickListener {
    // 全部礼包, 按钮为 领取
    private static final int GIFT_TYPE_ALL = 1001;
    // 已领礼包, 按钮为 查看
    private static final int GIFT_TYPE_ALREADY = 1000;

    private RadioButton allGiftBtn;
    private RadioButton alreadyGiftBtn;
    private ListView giftListView;
    private GrGiftAdapter giftAdapter;
    private WeakHandler personHandler;
    /**
     * Starts empty, but addDataToFragment replaces both lists with new ones on every call.
     */
    private List<GiftBean.GiftDatas> allGifts = new ArrayList<GiftBean.GiftDatas>();
    private List<GiftBean.GiftDatas> alreadyGifts = new ArrayList<GiftBean.GiftDatas>();

    public GrPersonCenterGift(Activity activity) {
        super(activity);
        // 铺满弹框中的容器
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With attachToRoot true, inflate adds the layout to this view and returns this view, so
        // the lookups below search this widget's own children.
        View view = LayoutInflater.from(activity).inflate(GrR.layout.gr_personcenter_gift_fragment, this, true);
        allGiftBtn = view.findViewById(GrR.id.gr_rbtn_gift_allgift);
        alreadyGiftBtn = view.findViewById(GrR.id.gr_rbtn_gift_alreadygift);
        giftListView = view.findViewById(GrR.id.gr_listview_fragment_gift);
        // 列表为空时显示
        giftListView.setEmptyView(view.findViewById(GrR.id.gr_ll_getgiftdata));
        allGiftBtn.setOnClickListener(this);
        alreadyGiftBtn.setOnClickListener(this);
    }

    public void addDataToFragment(GiftBean giftBean, WeakHandler personHandler, Activity activity) {
        this.personHandler = personHandler;
        // New lists on every call, so calling again does not pile the old gifts onto the new ones.
        allGifts = new ArrayList<GiftBean.GiftDatas>();
        alreadyGifts = new ArrayList<GiftBean.GiftDatas>();
        // A null bean or null data leaves both lists empty.
        if (giftBean != null && giftBean.getData() != null) {
            allGifts.addAll(giftBean.getData());
        }
        // alreadyGifts holds the same element objects as allGifts, filtered on had == 1. For
        // example, three gifts with had values 1, 0 and 1 give a claimed list of the first and
        // third.
        for (GiftBean.GiftDatas data : allGifts) {
            if (data.getHad() == 1) {
                alreadyGifts.add(data);
            }
        }
        // A new adapter replaces any previous one each time data arrives.
        giftAdapter = new GrGiftAdapter(personHandler);
        giftListView.setAdapter(giftAdapter);
        // Checking the button from code does not fire its click listener, so the first list is
        // loaded by addData below rather than by onClick.
        allGiftBtn.setChecked(true);
        giftAdapter.addData(allGifts, activity, GIFT_TYPE_ALL, personHandler);
    }

    @Override
    public void onClick(View v) {
        if (giftAdapter == null) {
            return;
        }
        // Compares view identity to tell the two buttons apart.
        if (v == allGiftBtn) {
            giftAdapter.changeData(allGifts, GIFT_TYPE_ALL, personHandler);
        } else if (v == alreadyGiftBtn) {
            giftAdapter.changeData(alreadyGifts, GIFT_TYPE_ALREADY, personHandler);
        }
    }
}
