/*
 * Wraps an EditText in a FrameLayout with an optional leading icon, head text, clear button and
 * show-password eye, and sets all of them from custom XML attributes in the constructor. An
 * internal TextWatcher and a focus listener show the clear button only while the field is focused
 * and non-empty. They also swap the rounded background between normal and focused drawables unless
 * the notshowbg attribute turned backgrounds off. Callers register one outer TextWatcher through
 * addTextChangedListener or initEditText, and the internal watcher forwards each callback to it.
 * The other public methods pass straight through to the inner EditText or the head text.
 */
package com.prirator.yohologinsdk.sdk.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.yohologinsdk.R;

public class YohoBuyEditText extends FrameLayout {


	private EditText vEditText;
	private ImageView vShowPassword;
	private ImageView vDelImage;
	private ImageView icon_image;
	private TextView  vHeadtext;

	/**
	 * Holds one outer watcher; a new registration replaces the old one, and null means changes are
	 * not forwarded.
	 */
	private TextWatcher mTextWatcher = null;
	private LinearLayout edite_layout;

	/**
	 * Set from notshowbg in the constructor and read by the focus listener; when true, this class
	 * never sets the layout background.
	 */
	private boolean notShowBackGround = false;
	/**
	 * When true, the next tap on the eye masks the text; when false, it reveals it.
	 */
	private boolean isShowPsdIcon = false;
	
	public YohoBuyEditText(Context context) {
		this(context, null);
	}

	public YohoBuyEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public YohoBuyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.yohobuyedittext, this);

		edite_layout = (LinearLayout) layout.findViewById(R.id.edite_layout);
		vEditText = (EditText) layout.findViewById(R.id.edit);
		icon_image = (ImageView) layout.findViewById(R.id.icon_image);
		vHeadtext = (TextView) layout.findViewById(R.id.head_text);
		// This looks up from this rather than from layout, but inflate with a non-null root
		// attaches to it and returns that root, so both find the same view.
		vShowPassword = (ImageView) findViewById(R.id.showpsd);
		vDelImage = (ImageView) layout.findViewById(R.id.del_image);

		vDelImage.setOnClickListener(delClickLiListener);
		
		
		//获取自定义属性，如果没有设置，则设置为默认状态
		TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.YohoBuyEditText, defStyle, 0);
		
		// If the attribute is unset, the text defaults to opaque black.
		int textColor = typedArray.getColor(R.styleable.YohoBuyEditText_textColor, 0xFF000000); 		
		vEditText.setTextColor(textColor);
		
		// getDimension returns pixels, so the fallback of 16 is applied as 16 px, not sp.
		float textSize = typedArray.getDimension(R.styleable.YohoBuyEditText_textSize, 16); 		
		vEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		
		String text = typedArray.getString(R.styleable.YohoBuyEditText_text);
        // An empty string is skipped so the layout's own text is kept. This runs before the
        // watcher is attached, so it triggers no callbacks.
        if(text != null && !text.equals("")){
			vEditText.setText(text);
        }
		
        String hint = typedArray.getString(R.styleable.YohoBuyEditText_hint);
        vEditText.setHint(hint);
        
        // -100 marks the attribute as absent, so the layout's input type stays unchanged.
        int inputType = typedArray.getInt(R.styleable.YohoBuyEditText_android_inputType, -100);
		if (inputType != -100) {
			vEditText.setInputType(inputType);
		}
		
		// Zero or a negative value adds no filter; for example, 11 replaces any existing filters
		// with one limiting input to 11 characters.
		int textlength = typedArray.getInt(R.styleable.YohoBuyEditText_textlength, 0);
		if (textlength > 0) {
			vEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(textlength) });
		}
		
		
		// Without setRightIcon this passes 0, which clears the clear button's background.
		int delResId = typedArray.getResourceId(R.styleable.YohoBuyEditText_setRightIcon, 0);
		vDelImage.setBackgroundResource(delResId);
		
		boolean showIcon = typedArray.getBoolean(R.styleable.YohoBuyEditText_showIcon, false);
	    if(showIcon){
	    	icon_image.setVisibility(View.VISIBLE);
	    	int resId = typedArray.getResourceId(R.styleable.YohoBuyEditText_setIcon, 0);
	    	icon_image.setBackgroundResource(resId);
	    }else{
	    	icon_image.setVisibility(View.GONE);
	    }
		
		boolean showHead = typedArray.getBoolean(R.styleable.YohoBuyEditText_showHead, false);
	    if(showHead){
	    	vHeadtext.setVisibility(View.VISIBLE);
	    }else{
	    	vHeadtext.setVisibility(View.GONE);
	    }
	    
	    String headTextStr = typedArray.getString(R.styleable.YohoBuyEditText_headtext);
	    vHeadtext.setText(headTextStr);
	    
	    
		boolean showPsdEye = typedArray.getBoolean(R.styleable.YohoBuyEditText_showpsdeye, false);
	    if(showPsdEye){
	    	vShowPassword.setVisibility(View.VISIBLE);
	    	// With seticonunsee true the eye starts on the unsee icon and the flag is false, so
	    	// the first tap reveals the text.
	    	boolean defaultIcon = typedArray.getBoolean(R.styleable.YohoBuyEditText_seticonunsee, false);
	    	
	    	if(defaultIcon){
	    		vShowPassword.setImageResource(R.drawable.login_password_unsee_icon);
	    		isShowPsdIcon = false;
	    	}else{
	    		vShowPassword.setImageResource(R.drawable.psd_eye);
	    		isShowPsdIcon = true;
	    	}

	    }else{
	    	vShowPassword.setVisibility(View.GONE);
	    }
	    
	    notShowBackGround = typedArray.getBoolean(R.styleable.YohoBuyEditText_notshowbg, false);
	    
	    typedArray.recycle();//构造AttributeSet时，系统会自动创建TypedArray对象，它持有一块内存，我们必须手动将其释放
	    
	    if(!notShowBackGround){
	    	edite_layout.setBackgroundResource(R.drawable.rounded_rectangle_input); //默认
	    }

		// Listeners are attached only after the attributes have been applied, so the setup itself
		// does not toggle the clear button or reach an outer watcher.
		vEditText.addTextChangedListener(textWatcher);
		vEditText.setOnFocusChangeListener(onFocusChangeListener);
		vShowPassword.setOnClickListener(showPsdClickListener);
	}

	/**
	 * This does not attach the watcher to the EditText; it only stores it for the internal watcher
	 * to forward to.
	 */
	public void addTextChangedListener(TextWatcher textWatcher) {
			mTextWatcher = textWatcher;
	}

	private OnClickListener showPsdClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if(isShowPsdIcon){
				vEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置隐藏输入密码
				vShowPassword.setImageResource(R.drawable.login_password_unsee_icon);
			}else{
				vEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				vShowPassword.setImageResource(R.drawable.login_password_see_icon);
			}
			// The flag flips after the transformation and icon are set, so it always describes
			// what the next tap will do.
			isShowPsdIcon = !isShowPsdIcon;
			//切换后将EditText光标置于末尾  
			CharSequence charSequence = vEditText.getText();
			// Changing the transformation method can move the cursor, so it is put back at the
			// end; the check guards the cast.
			if (charSequence instanceof Spannable) {
				Spannable spanText = (Spannable) charSequence;
				Selection.setSelection(spanText, charSequence.length());
			}
		}
	};
	
	public void setHeadTextClickListeener(OnClickListener listener){
		vHeadtext.setOnClickListener(listener);
	}
	public void setIconImageClickListener(OnClickListener listener){
		icon_image.setOnClickListener(listener);
	}
	
	/**
	 * A null text or hint leaves the current value. The watcher is stored first, so the setText
	 * below is forwarded to it.
	 */
	public void initEditText ( TextWatcher textWatcher, String text, String hint){
		mTextWatcher = textWatcher;

		if(text != null){
			vEditText.setText(text);
		}

		if(hint != null){
			vEditText.setHint(hint);
		}
	}
	
	private OnClickListener delClickLiListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Clearing fires onTextChanged with length 0, which hides the clear button through the
			// internal watcher.
			vEditText.setText(null);
		}
	};
	
	private OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The cast holds because this listener is registered only on vEditText.
			EditText editText = (EditText) v;
			//背景圆角矩形外边框颜色设置
			if (hasFocus) {
				if (editText.getText().length() > 0) {
					vDelImage.setVisibility(View.VISIBLE);
				} else {
					vDelImage.setVisibility(View.GONE);
				}
				
				//不显示backgroud的时候,edite_layout的backgroud为null或其他值
				if(!notShowBackGround){
					edite_layout.setBackgroundResource(R.drawable.rounded_rectangle_input_foucs);
				}

			} else {
				vDelImage.setVisibility(View.GONE);
				//不显示backgroud的时候,edite_layout的backgroud为null或其他值
				if(!notShowBackGround){
					edite_layout.setBackgroundResource(R.drawable.rounded_rectangle_input);
				}
			}
		}
	};

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			int iCount = s.length();
			// The focus check keeps the clear button hidden when text is set while the field is
			// unfocused.
			if (iCount > 0 && vEditText.isFocused()) {
				vDelImage.setVisibility(View.VISIBLE);
			} else {
				vDelImage.setVisibility(View.GONE);
			}

			if (mTextWatcher != null) {
				mTextWatcher.onTextChanged(s, start, before, count);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			if (mTextWatcher != null) {
				mTextWatcher.beforeTextChanged(s, start, count, after);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (mTextWatcher != null) {
				mTextWatcher.afterTextChanged(s);
			}
		}
	};

	/**
	 * Returns an empty string rather than null when there is no text.
	 */
	public String getText() {
		String text = "";
		if(vEditText != null){
			if(vEditText.getText() != null)
				text =vEditText.getText().toString();
		}
		return text;
	}

	public void setText(String text) {
		if(vEditText != null)
			vEditText.setText(text);
	}
	

	public void setHeadText(String text) {
		if(vHeadtext != null)
			vHeadtext.setText(text);
	}
	

	public void setOnEditorActionListener(TextView.OnEditorActionListener onEditListener){
		vEditText.setOnEditorActionListener(onEditListener);
	}

	public void setSelection(int index){
		vEditText.setSelection(index);
	}
	
	public void setSelectAllOnFocus(boolean bol){
		vEditText.setSelectAllOnFocus(bol);
	}
	
	public void requestFocus_text(){
		vEditText.requestFocus();
	}

	/**
	 * Clears focus on the inner EditText only and does not call the FrameLayout implementation.
	 */
	@Override
	public void clearFocus(){
		vEditText.clearFocus();
	}

	public void setCursorVisible(boolean bol){
		vEditText.setCursorVisible(bol);
	}
}
