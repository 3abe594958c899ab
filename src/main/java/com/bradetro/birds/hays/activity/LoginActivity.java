/*
 * Builds the login screen. initView looks up the views, makes the agreement text a link, resets
 * the debug flag and wires the listeners; the login, register and forgotten-password views all go
 * to one LoginClickListener built with this activity. This class handles only view behaviour
 * itself. Focus changes recolour each input field's icon and underline, a tap on the background
 * dismisses the soft keyboard, and taps on the logo's four quadrants feed a digit sequence that
 * can reveal a hidden debug layout. The getters return the trimmed field text and the checkbox
 * state.
 */
package com.bradetro.birds.hays.activity;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.base.BaseActivity;
import com.bradetro.birds.hays.base.Presenter;
import com.bradetro.birds.hays.listeners.LoginClickListener;
import com.bradetro.birds.hays.view.ClearWriteEditText;
import com.bradetro.birds.hays.view.PrivacyLinkSpan;
import com.bradetro.birds.hays.view.SelectableRoundedImageView;

public class LoginActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener {

	private RelativeLayout backgroundLayout;
	private SelectableRoundedImageView logoImage;
	public TextView descView;
	public Button loginButton;

	private LinearLayout namePswLayout;
	//去注册按钮
	public TextView registerView;

	public TextView forgetPasswordView;
	public ClearWriteEditText userNameEdit;
	public ClearWriteEditText passwordEdit;
	private LoginClickListener clickListener;
	public TextView serviceView;
	public CheckBox agreeCheckBox;
	private View contentView;
	private ImageView userLogo;
	private ImageView pswLogo;
	private View userLine;
	private View pswLine;
	private boolean keyboardHidden = false;
	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Only the background id has an action; clicks from the name and password fields also
		// arrive here but pass through the switch untouched.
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

	private boolean secretCodeTyped = false;
	/**
	 * Static, so every instance shares it; initView resets it to false and a correct tap sequence
	 * sets it to true.
	 */
	protected static boolean secretUnlocked = true;
	/**
	 * Holds the quadrant digits tapped on the logo, in the order they were tapped.
	 */
	StringBuffer inputBuffer = new StringBuffer();
	/**
	 * Once this turns false it never turns back, so only the first eight taps of an activity
	 * instance can unlock.
	 */
	boolean unlockEnabled = true;
	private RelativeLayout debugLayout;

	/**
	 * Appends one digit, then unlocks and shows debugLayout when the buffer equals the eight-digit
	 * sequence while unlocking is still enabled.
	 */
	private void appendSecretDigit(String str){
		int count = "12341234".length();
		// Trace: after eight taps the buffer holds 8 characters, and the ninth tap makes 9. The
		// tenth finds 9 > 8, deletes the first 8 so 1 is left, disables unlocking and appends,
		// giving 2. After the eighth tap no later input can match.
		if(inputBuffer.length() > count){
			inputBuffer.delete(0, count);
			unlockEnabled = false;
		}
		inputBuffer.append(str);
		if(unlockEnabled && inputBuffer.toString().equals("12341234")){
			secretUnlocked = true;
			debugLayout.setVisibility(View.VISIBLE);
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
		// Each field switches its icon and underline colour between the pressed and normal
		// resources as it gains or loses focus; other ids are ignored.
		switch (v.getId()){
			case R.id.login_userName:
				if (hasFocus) {
					userLogo.setImageResource(R.drawable.login_user_press);
					userLine.setBackgroundColor(getResources().getColor(R.color.line_press));
				} else {
					userLogo.setImageResource(R.drawable.login_user_normal);
					userLine.setBackgroundColor(getResources().getColor(R.color.line_normal));
				}
				break;
			case R.id.login_passWord:
				if (hasFocus) {
					pswLogo.setImageResource(R.drawable.login_psw_press);
					pswLine.setBackgroundColor(getResources().getColor(R.color.line_press));
				} else {
					pswLogo.setImageResource(R.drawable.login_psw_normal);
					pswLine.setBackgroundColor(getResources().getColor(R.color.line_normal));
				}
				break;
		}
	}

	private void setupListeners(){
		// Tapping the logo quadrants enters a hidden code that reveals the debug layout
		logoImage.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the press-down of a gesture is classified; moves and releases are consumed
				// without adding a digit.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					int width = v.getMeasuredWidth();
					int height = v.getMeasuredHeight();
					int x = (int)event.getX();
					int y = (int)event.getY();
					// The quadrants are 1 top-left, 2 top-right, 3 bottom-left and 4 bottom-right.
					// On a 200x200 logo a touch at (150, 40) adds "2". The bounds are strict, so a
					// touch exactly on a centre line or an edge, such as x == 100, matches no
					// branch.
					if(x>0 && x < width / 2 && y > 0 && y < height / 2){
						appendSecretDigit("1");
					}
					else if(x > width / 2 && x < width && y > 0 && y < height / 2){
						appendSecretDigit("2");
					}
					else if(x > 0 && x < width / 2 && y > height / 2 && y < height){
						appendSecretDigit("3");
					}
					else if(x > width / 2 && x < width && y > height / 2 && y < height){
						appendSecretDigit("4");
					}
				}
				// Returning true consumes every touch, so the logo's normal click handling never
				// sees these events.
				return true;
			}
		});
		userNameEdit.setOnFocusChangeListener(this);
		passwordEdit.setOnFocusChangeListener(this);
		userNameEdit.setOnClickListener(this);
		passwordEdit.setOnClickListener(this);
		backgroundLayout.setOnClickListener(this);
	}

	@Override
	public void initView() {
		// Reset on every initView so an unlock from an earlier instance does not carry over; until
		// this runs, the static field holds its initial true.
		LoginActivity.secretUnlocked = false;
		setTitle(getString(R.string.login));
		serviceView = findViewById(R.id.tv_service);
		String total = getString(R.string.prrr);
		SpannableStringBuilder stylerBuilder = new SpannableStringBuilder(total);
		// LinkMovementMethod passes taps on the text view through to the spans inside its text.
		serviceView.setMovementMethod(LinkMovementMethod.getInstance());
		// The span runs from 0 to the string's length, so the whole agreement text acts as one
		// link.
		stylerBuilder.setSpan(new PrivacyLinkSpan(this), 0, total.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		serviceView.setText(stylerBuilder);
		// Must be found before any logo tap, because appendSecretDigit calls setVisibility on it.
		debugLayout = findViewById(R.id.liner1);
		forgetPasswordView = findViewById(R.id.forget_pwd);
		userNameEdit = findViewById(R.id.login_userName);
		passwordEdit = findViewById(R.id.login_passWord);
		loginButton = findViewById(R.id.btn_login);
		logoImage = findViewById(R.id.de_login_logo);
		registerView = findViewById(R.id.login_register);
		backgroundLayout = findViewById(R.id.background);
		namePswLayout = findViewById(R.id.ll_name_psw);

		userLogo = findViewById(R.id.login_userLogo);
		pswLogo = findViewById(R.id.login_pswLogo);
		contentView = findViewById(R.id.view);
		userLine = findViewById(R.id.user_line);
		pswLine = findViewById(R.id.psw_line);

		descView = findViewById(R.id.login_desc);
		agreeCheckBox = findViewById(R.id.cb_select);
		// Starts unchecked on each creation, so isAgreed returns false until the user ticks the
		// box.
		agreeCheckBox.setChecked(false);
		passwordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Runs after all the lookups because it dereferences the logo, both edit fields and the
		// background layout.
		setupListeners();
		clickListener = new LoginClickListener(this);
		loginButton.setOnClickListener(clickListener);
		registerView.setOnClickListener(clickListener);
		forgetPasswordView.setOnClickListener(clickListener);
	}

	/**
	 * Trimmed, so leading and trailing spaces never reach the caller, and an empty field yields
	 * "".
	 */
	public String getUserName() {
		return userNameEdit.getText().toString().trim();
	}

	public String getPassword() {
		return passwordEdit.getText().toString().trim();
	}
	public boolean isAgreed(){
	    return agreeCheckBox.isChecked();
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
		return R.layout.activity_login;
	}
}
