/*
 * Shows a full-screen real-name verification dialog that asks for a name and an ID number, checks
 * the ID locally and then submits both to the server. show builds the views in code and only then
 * attaches the click handlers, because setFunction uses the buttons that initView creates. The
 * caller learns the outcome through CheckCodeListener.onResult from dismiss: true after a
 * successful server check, false for any other close. Input that passes the local check is also
 * written to a private SharedPreferences file before the upload.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.listener.CheckCodeListener;
import com.obtalor.gamecenter.sdk.offline.utils.IDCardUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationDialog extends BaseDialog {
	private Context mContext = null;
	private int curWidth = 0;
    private ImageView ivCancel = null;
    private ImageView ivConfirm = null;
    private ImageView ivClose = null;
	private EditText nameInput = null;
	private EditText idInput = null;
	private CheckCodeListener listener = null;
	/**
	 * A value of 2 shows the close icon in the title bar; any other value leaves only the submit
	 * button, so the user cannot close the dialog without verifying.
	 */
	private int buttonNum = 2;
	private final static int CANCEL_TYPE = 0;
	private final static int CONFIRM_TYPE = 1;
	private static final String draw_mail_bg               = "assets/certification/draw_mail_bg.png";//画布背景
	private static final String draw_mail_title               = "assets/certification/draw_mail_title.png";//标题背景
	private static final String draw_mail_shur               = "assets/certification/draw_mail_shur.png";//输入框背景
	private static final String draw_tijiao_btn           = "assets/certification/tijiao.png";//按钮
	private static final String draw_close_btn           = "assets/certification/chacha.png";//按钮
	/**
	 * Static, so the preferences handle is created on the first show and reused by later dialogs;
	 * the confirm handler skips saving while it is null.
	 */
	public static SharedPreferences pre = null;

	private String showText = "根据有关部门的规定,网络游戏用户需要使用有效身份信息进行实名注册,为享受健康游戏生活,请玩家尽快实名注册.我们承诺将严格保护您的个人信息,不会对外泄露.";
	/**
	 * Records which button closed the dialog; it stays -1 unless a handler sets it, and dismiss
	 * treats every value other than CONFIRM_TYPE as failure.
	 */
	private int curClickType = -1;
	public CertificationDialog(Context context, int buttonNum,String showText ,CheckCodeListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.mContext = context;
		this.listener = listener;
		this.buttonNum = buttonNum;
	}

	@Override
	public void show() {
		super.show();
		initView();
		setFunction();
		// Back key presses and touches outside the dialog cannot close it; only the button
		// handlers call dismiss.
		setCancelable(false);
		if(pre == null){
			pre = mContext.getSharedPreferences("IDCardUtil_file", Context.MODE_PRIVATE);
		}
	}
	@Override
	protected  boolean canDismissAfterHome(){
		return false;
	}
	private void initView(){
		// Sizes come from the shorter of width and height; e.g. 1080 by 1920 gives curWidth 1080,
		// a 945-wide panel and a 594-high body.
		if(width>height){
			curWidth = height;
		}else{
			curWidth = width;
		}
		RelativeLayout mainLayout = new RelativeLayout(mContext);
		mainLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

		RelativeLayout content = new RelativeLayout(mContext);
		LayoutParams lp = new LayoutParams(curWidth*7/8,LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		content.setLayoutParams(lp);
		
		RelativeLayout title = new RelativeLayout(mContext);
		// The title needs an id because the body is placed with a BELOW rule that refers to it.
		title.setId(4119);
		LayoutParams titleLp = new LayoutParams(curWidth*7/8,LayoutParams.WRAP_CONTENT);
		titleLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		title.setLayoutParams(titleLp);
		title.setBackgroundDrawable(util.getDrawable(draw_mail_title, scale));
		
		ivClose = new ImageView(mContext);
		LayoutParams close_bt = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		close_bt.setMargins(getWidth(20), 0, getWidth(20), 0);
		close_bt.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		close_bt.addRule(RelativeLayout.CENTER_VERTICAL);
		ivClose.setLayoutParams(close_bt);
		ivClose.setImageDrawable(util.getDrawable(draw_close_btn, scale));
		
		TextView titleText = new TextView(mContext);
		LayoutParams tvTitleLp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		tvTitleLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tvTitleLp.addRule(RelativeLayout.CENTER_VERTICAL);
		tvTitleLp.setMargins(0, getWidth(20), 0, getWidth(20));
		titleText.setLayoutParams(tvTitleLp);
		titleText.setText("实名认证");
		titleText.setTextSize(15);
		titleText.getPaint().setFakeBoldText(true);
		titleText.setTextColor(Color.BLACK);		
		
		RelativeLayout body = new RelativeLayout(mContext);
		LayoutParams bodyLp = new LayoutParams(curWidth*7/8,curWidth*11/20);
		bodyLp.addRule(RelativeLayout.BELOW, title.getId());
		body.setLayoutParams(bodyLp);
		body.setBackgroundDrawable(util.getDrawable(draw_mail_bg, scale));
		
		LinearLayout textLayout = new LinearLayout(mContext);
		textLayout.setPadding(getWidth(50), getWidth(15), getWidth(35), getWidth(15));
		LayoutParams text_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		text_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textLayout.setGravity(Gravity.CENTER);
		textLayout.setLayoutParams(text_lp);
		
		TextView tvLine_1 = new TextView(mContext);
		LayoutParams tvLine_1Lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		tvLine_1.setPadding(getWidth(15), getWidth(15), getWidth(35), getWidth(15));
		tvLine_1.setTextSize(12);
		tvLine_1.setId(10);
		tvLine_1.setTextColor(Color.BLACK);
		tvLine_1.setLayoutParams(tvLine_1Lp);
		tvLine_1.setText(showText);
		
		nameInput = new EditText(mContext);
		nameInput.setTextSize(11);
		nameInput.setId(11);
		nameInput.setHint("请输入真实姓名");
		nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});  //限制长度
		nameInput.setHintTextColor(Color.GRAY);
		nameInput.setBackgroundDrawable(util.getDrawable(draw_mail_shur, scale));
		nameInput.setPadding(getWidth(15), getWidth(15), getWidth(35), getWidth(15));
		nameInput.setTextColor(Color.GRAY);
		
		
		// This small empty text view only serves as a gap between the two input fields.
		TextView spacer = new TextView(mContext);
		spacer.setTextSize(5);	
		
		idInput = new EditText(mContext);
		idInput.setTextSize(11);
		idInput.setId(12);
		idInput.setPadding(getWidth(15), getWidth(20), getWidth(35), getWidth(15));
		idInput.setHint("请输入身份证号");
		idInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)}); //限制长度
		idInput.setHintTextColor(Color.GRAY);
		idInput.setBackgroundDrawable(util.getDrawable(draw_mail_shur, scale));
		idInput.setTextColor(Color.GRAY);

		LinearLayout bottomLayout = new LinearLayout(mContext);
		bottomLayout.setGravity(Gravity.CENTER); 
		LayoutParams bottom_lp = new LayoutParams(curWidth*7/8,LayoutParams.WRAP_CONTENT);
		bottom_lp.setMargins(0, getWidth(40), 0, getWidth(15));
		bottom_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bottomLayout.setLayoutParams(bottom_lp);
		bottom_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		ly.weight = 1;
		LinearLayout confirmLayout = new LinearLayout(context);
		confirmLayout.setGravity(Gravity.CENTER);
		confirmLayout.setLayoutParams(ly);
		ivConfirm = new ImageView(context);
		LinearLayout.LayoutParams ivConfirmLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		ivConfirm.setLayoutParams(ivConfirmLp);
		ivConfirm.setBackgroundDrawable(util.getDrawable(draw_tijiao_btn, scale));
		
		LinearLayout ln = new LinearLayout(context);
		ln.setGravity(Gravity.CENTER);
		ln.setLayoutParams(ly);
		
		// With buttonNum other than 2 the close icon is built but never added, so its click
		// handler can never fire.
		if(buttonNum==2){
			title.addView(ivClose);
		}
		title.addView(titleText);
		confirmLayout.addView(ivConfirm);
		
		bottomLayout.addView(confirmLayout);
		
		
		content.addView(title);
		content.addView(body);
		
		textLayout.addView(tvLine_1);
		textLayout.addView(nameInput);
		textLayout.addView(spacer);
		textLayout.addView(idInput);
		
		body.addView(textLayout);
		body.addView(bottomLayout);
		
		mainLayout.addView(content);
		this.setContentView(mainLayout);
		
	}
	
    /**
     * Every close passes through here, including the one after a successful verification, so the
     * listener gets a result on each dismiss.
     */
    public void dismiss(){
		super.dismiss();
		if(listener != null){
			if(curClickType==CONFIRM_TYPE){
				listener.onResult(true);
			}else{
				listener.onResult(false);
			}
		}
	}
    
    private void setFunction(){
    	
    	ivClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				curClickType = CANCEL_TYPE;
				CertificationDialog.this.dismiss();
			}
		});
    	
    	ivConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Only an empty name is rejected; the ID goes to IDCardUtil, and any result other
				// than "yes" is shown to the user as a toast.
				final String name = nameInput.getText().toString().trim();
				if("".equals(name)){
					Utils.showToast(mContext, "姓名输入不合法");
					return;
				}
				final String id = idInput.getText().toString().trim();
				String msg =  IDCardUtil.IDCardValidate(id);
				if("yes".equalsIgnoreCase(msg)){
					// Name and ID are saved locally before the server call, so they are kept even
					// when the upload later fails.
					if(pre != null){
						pre.edit().putString("xmString", name).commit();
						pre.edit().putString("IDString", id).commit();
					}
				}else{
					Utils.showToast(mContext, msg);
					return ;
				}
			
				// The upload runs off the UI thread; on failure the dialog stays open, so the user
				// can correct the input and submit again.
				new Thread(new Runnable(){

					@Override
					public void run() {
						PlaneBiz planeBiz = new PlaneBiz(Global.gameContext);
						String ret = planeBiz.uploaduseList(name, id);
						try {
							JSONObject retJson = new JSONObject(ret);
							Log.i("SdkAPI","retJson="+retJson);
							// A reply without status, a status other than 1, or text that is not
							// JSON leaves the dialog open; only status 1 marks the click as
							// confirmed before dismissing, so onResult receives true.
							if(retJson.has("status")){
								if(retJson.getInt("status") == 1){
									Utils.showToast(mContext, retJson.getString("msg"));
									curClickType = CONFIRM_TYPE;
									CertificationDialog.this.dismiss();
								}else{
									Utils.showToast(mContext, "验证失败");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				}).start();

			}
		});
    }
}
