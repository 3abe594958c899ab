/*
 * Builds the registration screen. initView looks up the name field, both password fields, the
 * agreement checkbox and the link text, then wires focus and click listeners. The register button
 * and the login link go to a RegisterClickListener built with this activity. This class handles
 * only view behaviour: focus recolours the underline of either password field, and a tap on the
 * background hides the soft keyboard. The public getters return each field's trimmed text and the
 * checkbox state.
 */
package com.bradetro.birds.hays.activity;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.base.BaseActivity;
import com.bradetro.birds.hays.base.Presenter;
import com.bradetro.birds.hays.listeners.RegisterClickListener;
import com.bradetro.birds.hays.view.ClearWriteEditText;
import com.bradetro.birds.hays.view.PrivacyLinkSpan;
import com.bradetro.birds.hays.view.SelectableRoundedImageView;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener {

	private SelectableRoundedImageView logoImage;
	public TextView descView;
	public Button registerButton;

	private LinearLayout namePswLayout;
	public ClearWriteEditText userNameEdit;
	public ClearWriteEditText passwordEdit;
	public ClearWriteEditText password1Edit;
	public TextView loginLink;
	private RegisterClickListener clickHandler;
	public CheckBox agreeCheckBox;
	private View pswLine;
	private View pswLine1;
	private View userLine;
	private View viewLine;
	private boolean keyboardHidden = false;
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the background id has an action; clicks from the name field and the first password
		// field reach this switch and do nothing more.
		switch (v.getId()) {
			case R.id.background:
				if (!isKeyboardHidden()){
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(v.getWindowToken(), 0);
					setKeyboardHidden(false);
				}
				break;
		}
	}

	public void setKeyboardHidden(boolean flag){
		keyboardHidden = flag;
	}
	public boolean isKeyboardHidden(){
		return keyboardHidden;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The name field also reports focus here, but no case matches its id, so its underline
		// never changes; only the two password fields toggle between the pressed and normal line
		// colours.
		switch (v.getId()){
			case R.id.login_passWord:
				if (hasFocus) {
					pswLine.setBackgroundColor(getResources().getColor(R.color.line_press));
				} else {
					pswLine.setBackgroundColor(getResources().getColor(R.color.line_normal));
				}
				break;
			case R.id.login_passWord1:
				if (hasFocus) {
					pswLine1.setBackgroundColor(getResources().getColor(R.color.line_press));
				} else {
					pswLine1.setBackgroundColor(getResources().getColor(R.color.line_normal));
				}
				break;
		}
	}

	/**
	 * Makes this activity the focus handler for the name and both password fields, and the click
	 * handler for the name field, the first password field and the background.
	 */
	private void setupListeners(){
		userNameEdit.setOnFocusChangeListener(this);
		passwordEdit.setOnFocusChangeListener(this);
		password1Edit.setOnFocusChangeListener(this);
		findViewById(R.id.background).setOnClickListener(this);
		userNameEdit.setOnClickListener(this);
		passwordEdit.setOnClickListener(this);
	}

	@Override
	public void initView() {
		setTitle(getString(R.string.register));
		userNameEdit = findViewById(R.id.login_userName_edit);
		passwordEdit = findViewById(R.id.login_passWord);
		password1Edit = findViewById(R.id.login_passWord1);
		registerButton = findViewById(R.id.btn_login);
		logoImage = findViewById(R.id.de_login_logo);
		loginLink = findViewById(R.id.login_register);
		namePswLayout = findViewById(R.id.ll_name_psw);
		viewLine = findViewById(R.id.view);
		userLine = findViewById(R.id.user_line);
		pswLine = findViewById(R.id.psw_line);
		pswLine1 = findViewById(R.id.psw_line1);
		descView = findViewById(R.id.login_desc);

		agreeCheckBox = findViewById(R.id.cb_select);
		// Starts unchecked, so isAgreed returns false until the user ticks it.
		agreeCheckBox.setChecked(false);
		// Must run after the lookups above, since it dereferences all three edit fields.
		setupListeners();
		clickHandler = new RegisterClickListener(this);
		registerButton.setOnClickListener(clickHandler);
		loginLink.setOnClickListener(clickHandler);

		TextView serviceView = findViewById(R.id.tv_service);
		// The text is the fixed prefix followed by the privacy string from resources inside 《 》
		// brackets.
		String total = "已阅读并同意《" + getString(R.string.pri) + "》";

		SpannableStringBuilder stylerBuilder = new SpannableStringBuilder(total);
		// Without LinkMovementMethod, taps on the text view would not reach the span set below.
		serviceView.setMovementMethod(LinkMovementMethod.getInstance());
		// linkStart must stay in step with the prefix literal above, or the link starts at the wrong
		// character.
		int linkStart = "已阅读并同意".length();

		// The span starts at the end of the prefix and runs to the end of the text. The prefix has
		// 6 characters, so with a resource string of n characters total has n + 8 and the span
		// covers [6, n + 8). That takes in both brackets and the name, and leaves the prefix as
		// plain text.
		stylerBuilder.setSpan(new PrivacyLinkSpan(this), linkStart, total.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		serviceView.setText(stylerBuilder);
	}

	/**
	 * Trimmed, so surrounding spaces are dropped, and an empty field yields "".
	 */
	public String getUserName() {
		return userNameEdit.getText().toString().trim();
	}

	public String getPassword() {
		return passwordEdit.getText().toString().trim();
	}

	/**
	 * Reads the second password field the same way, trimmed.
	 */
	public String getPassword1() {
		return password1Edit.getText().toString().trim();
	}

	public boolean isAgreed(){
	    return agreeCheckBox.isChecked();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Presenter getPresenter() {
		return null;
	}

	@Override
	public void initData() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_register;
	}
}
