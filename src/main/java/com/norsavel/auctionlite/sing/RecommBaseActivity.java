package com.norsavel.auctionlite.sing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.cmsc.cmmusic.common.DigitalAlbumManagerInterface;
import com.cmsc.cmmusic.common.data.OrderResult;

public class RecommBaseActivity extends MusicBaseActivity {
    private LinearLayout Button_test, btn_to5;
    private Button Button_test2;
    private TextView tv_title;
    private Button btn_ZJDG, btn_free;
    private ImageView btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.music_recommbase);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.customtitle);
        setRadioGroupListener(this, false, 2);
        btn_back = (ImageView) findViewById(R.id.rlreturn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("音乐推荐");
        btn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                finish();
            }

        });

        Button_test = (LinearLayout) findViewById(R.id.Button_test);
        Button_test.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RecommBaseActivity.this,
                        RecommActivity.class);
                startActivity(intent);
            }
        });
        btn_to5 = (LinearLayout) findViewById(R.id.btn_to5);
        btn_to5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecommBaseActivity.this,
                        RecommActivity15.class);
                startActivity(intent);
            }
        });
        btn_free = (Button) findViewById(R.id.btn_free);
        btn_free.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecommBaseActivity.this,
                        FreeListActivity.class);
                startActivity(intent);
            }
        });
        btn_ZJDG = (Button) findViewById(R.id.btn_ZJDG);
        btn_ZJDG.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                showParameterDialog("订购《青云志电视剧原声带》专辑", "将扣除8元费用",
                        "600504027035", new ParameterCallback() {
                            @Override
                            public void callback(final String pid) {
                                Log.i("TAG", "serviceId = " + pid);
                                DigitalAlbumManagerInterface.orderDigitalAlbum(
                                        RecommBaseActivity.this, pid,
                                        new CMMusicCallback<OrderResult>() {

                                            @Override
                                            public void operationResult(
                                                    OrderResult arg0) {
                                                if (arg0 != null) {
                                                    System.out
                                                            .println("arg0-->"
                                                                    + arg0);
                                                    // 对返回结果进行处理
                                                    if (arg0.getResMsg() != null) {
                                                        if (arg0.getResCode()
                                                                .equals("2000")) {
                                                            Toast.makeText(
                                                                    RecommBaseActivity.this,
                                                                    "尊敬的用户，您已订购此业务，无需重复订购",
                                                                    Toast.LENGTH_SHORT)
                                                                    .show();
                                                        } else if (arg0
                                                                .getResCode()
                                                                .equals("000000")) {
                                                            Toast.makeText(
                                                                    RecommBaseActivity.this,
                                                                    "专辑订购成功!",
                                                                    Toast.LENGTH_SHORT)
                                                                    .show();
                                                        } else {
                                                            Toast.makeText(
                                                                    RecommBaseActivity.this,
                                                                    "返回值:"
                                                                            + arg0.getResCode()
                                                                            + "\n返回说明:"
                                                                            + arg0.getResMsg(),
                                                                    Toast.LENGTH_SHORT)
                                                                    .show();
                                                        }
                                                    }
                                                }
                                            }

                                        });
                            }
                        });
            }
        });
    }

    /**
     * 显示订购对话框
     */
    void showParameterDialog(final String title, final String text,
                             final String serviceId, final ParameterCallback callback) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage(text + "\u000b" + "是否开通？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // 调用订购按钮回调方法
                                if (callback != null) {
                                    callback.callback(serviceId);
                                }
                            }
                        }).show();
    }

    /**
     * 确认订购时的回调
     *
     */
    interface ParameterCallback {
        void callback(String serviceId);
    }
}
