/*
 * Runs one monthly-service screen whose title comes from the m_service_name1 string and whose
 * service ID comes from m_service_id1. Tapping btn_new runs queryCPMonth on a new thread and
 * stores the answer in the shared result field. It then signals handler, which opens
 * RecommListActivity15 with isOpen set to "yes" when the code is "000000" and otherwise shows an
 * alert. btn_order and btn_order2 switch which of two panels is visible, and btn_order1 calls
 * openCPMonth and reports the outcome in a toast.
 */
package com.norsavel.auctionlite.sing;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarinix.finaldesign.R;
import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.CPManagerInterface;
import com.cmsc.cmmusic.common.data.OrderResult;
import com.cmsc.cmmusic.common.data.QueryResult;

public class RecommActivity15 extends MusicBaseActivity {
    private LinearLayout ll_info, ll_order;
    private TextView tv_title;
    private ImageView btn_back;
    private Button btn_new, btn_order, btn_order1, btn_order2;
    private ProgressDialog dialog = null;
    /**
     * Written by the query thread and read by handler. The write happens before sendEmptyMessage,
     * so handleMessage sees the answer from the query that sent the message.
     */
    private QueryResult result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.music_recomm15);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.customtitle);
        setRadioGroupListener(this, false, 2);
        btn_back = (ImageView) findViewById(R.id.rlreturn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.m_service_name1));
        btn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }

        });
        ll_info = (LinearLayout) findViewById(R.id.ll_info);
        ll_order = (LinearLayout) findViewById(R.id.ll_order);

        btn_new = (Button) findViewById(R.id.btn_new);
        btn_new.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // queryCPMonth is called off the UI thread. Dialogs and startActivity belong on
                // the UI thread, so the answer goes back through handler instead of being acted on
                // here.
                new Thread() {
                    @Override
                    public void run() {
                        result = CPManagerInterface.queryCPMonth(
                                RecommActivity15.this,
                                getResources().getString(
                                        R.string.m_service_id1));
                        // handleMessage never checks the message code 0. Any message makes it read
                        // whatever is in result.
                        handler.sendEmptyMessage(0);
                    }
                }.start();
            }
        });
        btn_order = (Button) findViewById(R.id.btn_order);
        btn_order.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Switches to the order panel. btn_order2 switches back, so after either click
                // exactly one of ll_info and ll_order is visible.
                ll_info.setVisibility(View.GONE);
                ll_order.setVisibility(View.VISIBLE);

            }
        });
        btn_order1 = (Button) findViewById(R.id.btn_order1);
        btn_order1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The service ID and "app" are passed through as given. The outcome arrives later
                // in operationResult rather than as a return value.
                CPManagerInterface.openCPMonth(RecommActivity15.this,
                        getResources().getString(R.string.m_service_id1), "app",
                        new CMMusicCallback<OrderResult>() {

                            @Override
                            public void operationResult(OrderResult arg0) {

                                // Nothing is shown when the result is null or when its message is
                                // null, even if a code is set.
                                if (arg0 != null) {
                                    System.out.println("arg0-->" + arg0);
                                    // 对返回结果进行处理
                                    if (arg0.getResMsg() != null) {
                                        // "2000" gets the already-ordered toast and "0" gets the
                                        // success toast. Every other code is shown as it is, with
                                        // its message on a second line.
                                        if (arg0.getResCode().equals("2000")) {

                                            Toast.makeText(
                                                    RecommActivity15.this,
                                                    "尊敬的用户，您已订购此业务，无需重复订购",
                                                    Toast.LENGTH_SHORT).show();

                                        } else if (arg0.getResCode().equals(
                                                "0")) {

                                            Toast.makeText(
                                                    RecommActivity15.this,
                                                    "订购成功!",
                                                    Toast.LENGTH_SHORT).show();

                                        } else {
                                            Toast.makeText(
                                                    RecommActivity15.this,
                                                    "返回值:" + arg0.getResCode()
                                                            + "\n返回说明:"
                                                            + arg0.getResMsg(),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        });

            }
        });
        btn_order2 = (Button) findViewById(R.id.btn_order2);
        btn_order2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ll_info.setVisibility(View.VISIBLE);
                ll_order.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Built with no Looper argument while the activity is being constructed, so handleMessage runs
     * on that thread. That is the UI thread, where the dialog and startActivity below are allowed.
     */
    Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            // An answer that comes after the screen was left shows nothing.
            if (isFinishing()) {
                return;
            }
            if (result != null) {
                System.out.println("result--》" + result);
                // Only "000000" counts as subscribed here. This is a different value from the "0"
                // that the order callback treats as success.
                if (result.getResCode().equals("000000")) {
                    Intent i = new Intent(RecommActivity15.this,
                            RecommListActivity15.class);
                    // The list screen reads this as a string extra and hands it to its adapter.
                    i.putExtra("isOpen", "yes");
                    startActivity(i);

                } else {
                    // Non-member alert: it names the service and asks the user to order it first.
                    // The confirm button has a null listener, so it only closes the dialog.
                    new AlertDialog.Builder(RecommActivity15.this)
                            .setTitle("温馨提示")
                            .setMessage(
                                    "尊敬的用户你目前不是<" + getResources().getString(R.string.m_service_name1)
                                            + ">用户，请你订购业务后，再进去专区免费下载歌曲")
                            .setPositiveButton("确认", null).show();
                }
            } else {
                // A null result gets the same alert as a non-member code, so the user is never
                // sent to the list without a "000000" answer.
                new AlertDialog.Builder(RecommActivity15.this)
                        .setTitle("温馨提示")
                        .setMessage(
                                "尊敬的用户你目前不是<" + getResources().getString(R.string.m_service_name1)
                                        + ">用户，请你订购业务后，再进去专区免费下载歌曲")
                        .setPositiveButton("确认", null).show();
            }
        }

    };
}
