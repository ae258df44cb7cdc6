/*
 * A button layout whose label and look come from two XML attributes. myButtonText gives the
 * label's string resource, and myButtonType is a number that picks the background, arrow and
 * secondary-text visibility, and text sizes. The constructor reads the attributes, then finds the
 * child views, then styles them; initViews depends on both earlier steps.
 */
package com.garnonex.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.fontables.FontableTextView;
import com.garnonex.android.utils.Utils;

public class MyButton extends RelativeLayout {

		private int type;
		private int stringID;
		private FontableTextView text;
		private FontableTextView text_O;
		private ImageView arrow;
	
		public MyButton(Context context, AttributeSet attrs) {
			super(context, attrs);
			LayoutInflater.from(context).inflate(R.layout.my_button, this);
			int padd = Utils.dpToPixels(getContext(), 15);
			// Applies a default of 15 dp padding on every side, but only when no bottom padding
			// was given in XML.
			if (getPaddingBottom() == 0) setPadding(padd, padd, padd, padd);
			
			TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MyButton);
	        int N = attributes.getIndexCount();
	        // getIndex gives each attribute's index in the MyButton styleable.
	        for (int i = 0; i < N; ++i) {
	          int attr = attributes.getIndex(i);
	          switch (attr)	{
	          	case R.styleable.MyButton_myButtonText:
	          		// If the attribute is absent, stringID stays 0; text.setText then needs a
	          		// valid resource, so myButtonText is in practice required.
	          		stringID = attributes.getResourceId(attr, -1);
            	break;
	            case R.styleable.MyButton_myButtonType:
	            	type = attributes.getInt(attr, -1);
	            break;
	            default:
	            break;
	          }
	        }
	        
	        // Typed arrays are pooled and must be recycled once they have been read.
	        attributes.recycle();
			
			getViews();
			initViews();
		}

		private void getViews() {
			text = (FontableTextView) findViewById(R.id.text);
			text_O = (FontableTextView) findViewById(R.id.text_O);
			arrow = (ImageView) findViewById(R.id.arrow);
		}

		private void initViews() {
			text.setText(stringID);
			
			switch (type) {
			// Type 4 has no break, so after hiding the arrow and text_O it also runs all of type
			// 2's steps.
			case 4:
				arrow.setVisibility(View.GONE);
				text_O.setVisibility(View.GONE);
			case 2:
				arrow.setVisibility(View.GONE);
				setBackgroundResource(R.drawable.btn_login_enter_states);
				text.setTextSize(18);
				text_O.setTextSize(18);
			break;
			case 1:
				setBackgroundResource(R.drawable.btn_login_register_later_states);
				arrow.setVisibility(View.GONE);
				Utils.setSpanColor(text, getResources().getColor(android.R.color.white),getResources().getColor(R.color.default_blue_text_color));
				text_O.setTextColor(getResources().getColor(R.color.default_blue_text_color));
				text.setTextSize(38);
				text_O.setTextSize(38);
			break;
			case 3:
				text_O.setVisibility(View.GONE);
			break;
			case 6:
				setBackgroundResource(R.drawable.btn_blue_border_black_states);
			break;
			case 5:
				setBackgroundResource(R.drawable.selector_btn_green);
			break;
			// Unset or unknown types, including 0, get the default login background.
			default:
				setBackgroundResource(R.drawable.btn_login_enter_states);
			break;
			}
			text.setTextSize(18);
		}
}
