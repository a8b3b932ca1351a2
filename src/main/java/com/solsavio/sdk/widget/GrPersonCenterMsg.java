package com.solsavio.sdk.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.MsgBean;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.dialog.GrMsgDetailDialog;
import com.solsavio.sdk.dialog.GrMsgDialog;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心-公告列表, 点击打开公告详情并设为已读
 */
public class GrPersonCenterMsg extends LinearLayout implements AdapterView.OnItemClickListener {
    private static GrPersonCenterMsg instance;
    private Activity activity;
    private MsgAdapter msgAdapter;

    /**
     * Keeps one view per Activity. A different Activity gets a new view, because the old one was
     * inflated with the old Activity as its context.
     */
    public static GrPersonCenterMsg getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new GrPersonCenterMsg(activity);
        }
        // 每个公告弹框都是新的容器, 先从上一个容器移除
        ViewGroup parent = (ViewGroup) instance.getParent();
        // A View can have only one parent, and addView on the next dialog's container throws
        // IllegalStateException if this view still has one.
        if (parent != null) {
            parent.removeView(instance);
        }
        return instance;
    }

    private GrPersonCenterMsg(Activity activity) {
        super(activity);
        // 铺满弹框中的容器
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.activity = activity;
        // With attachToRoot true, the inflated layout becomes the children of this LinearLayout
        // and the returned view is this, so the lookups below search inside it.
        View view = LayoutInflater.from(activity).inflate(GrR.layout.gr_personcenter_msg_fragment, this, true);
        ListView msgListView = view.findViewById(GrR.id.gr_listview_fragment_msg);
        msgAdapter = new MsgAdapter();
        msgListView.setAdapter(msgAdapter);
        msgListView.setOnItemClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 弹框关闭后不再持有界面
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Replaces the whole list rather than appending to it. A null bean or null data gives an empty
     * list, and the copy keeps later changes to the bean's list away from the adapter until the
     * next addData.
     */
    public void addData(MsgBean msgBean) {
        List<MsgBean.MsgDatas> msgDatas = new ArrayList<MsgBean.MsgDatas>();
        if (msgBean != null && msgBean.getData() != null) {
            msgDatas.addAll(msgBean.getData());
        }
        msgAdapter.msgDatas = msgDatas;
        msgAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MsgBean.MsgDatas data = msgAdapter.msgDatas.get(position);
        // Only items whose is_read is not 1 send the read request. The result is only logged, and
        // data's own is_read is left unchanged here.
        if (data.getIs_read() != 1) {
            SystemService.getInstance().setMsgRead(activity, Constants.SET_MSG_READ, data.getId(), new HttpCallBack() {
                @Override
                public void onResponse(int code, Object obj) {
                    LogUtil.i("notice read");
                }

                @Override
                public void onFailure(int code, String msg) {
                    LogUtil.e("notice read fail: " + msg);
                }
            });
        }
        // 详情页返回时重新打开公告弹框并刷新
        GrMsgDialog.getInstance(activity).dismiss();
        GrMsgDetailDialog.getInstance(activity, data.getContent()).show();
    }

    class MsgAdapter extends BaseAdapter {
        List<MsgBean.MsgDatas> msgDatas = new ArrayList<MsgBean.MsgDatas>();

        @Override
        public int getCount() {
            return msgDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return msgDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they are not stable across addData calls.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row already carries its ViewHolder as its tag, which saves repeating the
            // findViewById calls on every bind.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(GrR.layout.gr_listview_fragment_personcenter_msg, parent, false);
                viewHolder.msgImg = convertView.findViewById(GrR.id.gr_msg_img);
                viewHolder.msgTitle = convertView.findViewById(GrR.id.gr_tv_msg_title);
                viewHolder.msgDate = convertView.findViewById(GrR.id.gr_tv_msg_date);
                viewHolder.msgContent = convertView.findViewById(GrR.id.gr_tv_msg_content);
                viewHolder.gotoMsg = convertView.findViewById(GrR.id.gr_msg_gotomsg);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            MsgBean.MsgDatas data = msgDatas.get(position);
            viewHolder.msgTitle.setText(data.getTitle());
            viewHolder.msgDate.setText(data.getTime());
            viewHolder.msgContent.setText(data.getContent());
            // Any is_read other than 1, including 0, shows the unread icons. This matches the "!=
            // 1" check in onItemClick.
            if (data.getIs_read() == 1) {
                viewHolder.msgImg.setImageResource(GrR.drawable.gr_msg_notice_already);
                viewHolder.gotoMsg.setImageResource(GrR.drawable.gr_already_gotomsg);
            } else {
                viewHolder.msgImg.setImageResource(GrR.drawable.gr_msg_notice);
                viewHolder.gotoMsg.setImageResource(GrR.drawable.gr_gotomsg);
            }
            return convertView;
        }
    }

    class ViewHolder {
        ImageView msgImg;
        TextView msgTitle;
        TextView msgDate;
        TextView msgContent;
        ImageView gotoMsg;
    }
}
