/*
 * Shows the result of a WeChat share. onCreate loads the result layout, creates the API object and
 * hands it the launching intent. handleIntent then calls onReq or onResp on this activity.
 * onNewIntent repeats that for intents that arrive while the activity already exists. onResp turns
 * the response code into a status text, and the OK button closes the screen.
 */
package com.cynovex.answer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.cynovex.answer.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    private static final String TAG = "WXEntryActivity";
    private IWXAPI api;
    private TextView mResult;
    private Button mBtnOk;
    private String WXShredId="YOUR_WECHAT_SHARE_APP_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.wx_share_result);

        mResult = (TextView)findViewById(R.id.shareResult_txt_result);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // mResult is already looked up above, so onResp can set its text if it is called during
        // this handling.
        api.handleIntent(getIntent(), this);
        mBtnOk = (Button)findViewById(R.id.wx_share_result_ok);
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return this newer one, not the
        // launching intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d(TAG,"<<<<<<<<<<<<<<<req"+req.toString());
        // Both message commands show the same toast; any other request type is ignored.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                Toast.makeText(this,"啦啦啦",Toast.LENGTH_SHORT).show();
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                Toast.makeText(this,"啦啦啦",Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {

        // Only success and user cancel get their own text; auth denied and every other code show
        // the same failure message.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                mResult.setText("分享成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                mResult.setText("用户取消分享");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                mResult.setText("分享失败");
                break;
            default:
                mResult.setText("分享失败");
                break;
        }
    }
}
