/*
 * Binds the item's icon and description views by id into the fields of a DefaultScrollItemView,
 * failing if either is absent; reset clears both fields again.
 */
package com.garnonex.android.ui.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.garnonex.android.R;
import com.garnonex.android.ui.views.fontables.FontableTextView;

public class DefaultScrollItemView$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final com.garnonex.android.ui.views.DefaultScrollItemView target, Object source)
	{
		View view;
		// The quoted text names the field in the error raised when the id is not in the source.
		view = finder.findRequiredView(source, R.id.iv_item, "field 'mIvItem'");
		target.mIvItem = (ImageView) view;
		view = finder.findRequiredView(source, R.id.tv_item_description, "field 'mTvItemDescription'");
		target.mTvItemDescription = (FontableTextView) view;
	}

	public static void reset(com.garnonex.android.ui.views.DefaultScrollItemView target)
	{
		target.mIvItem = null;
		target.mTvItemDescription = null;
	}
}
