/*
 * Base class for ListView adapters. It holds the backing list, a LayoutInflater built from the
 * context, an optional Handler and a position-to-Boolean selection map, and answers count and item
 * lookups from the list. Subclasses supply getView and reuse rows through the inner ViewHolder.
 * That holder finds a fixed set of child views once, and its getters make a widget visible before
 * handing it back. The selection map is filled in the constructor, after the list is stored.
 */
package com.obtaro.weidai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisato.feimao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * Description:界面数据适配器，抽象类，存放基础数据
 * 
 */
public abstract class AbstractAdapter extends BaseAdapter {
	/**
	 * Backing rows. Every count and item lookup reads this list, so it must not be null while the
	 * adapter is in use.
	 */
	protected List<? extends Object> objects = new ArrayList<Object>();
	/**
	 * One map per adapter, so two adapters on screen keep their own selection state.
	 */
	private HashMap<Integer, Boolean> isSelected;
	protected Context context;
	/**
	 * Built once from the constructor's context and used by subclasses to inflate row layouts.
	 */
	protected LayoutInflater inflater;

	/**
	 * Set only by the three-argument constructor. It stays null with the two-argument one.
	 */
	protected Handler handler;

	/**
	 * Stores the list and context, then creates the selection map before initDate. The order
	 * matters because initDate writes into the map through getIsSelected and would fail on a null
	 * map.
	 */
	@SuppressLint("UseSparseArrays")
	public AbstractAdapter(Context context,
			List<? extends Object> objects) {
		this.context = context;
		this.objects = objects;
		// 得到一个LayoutInfalter对象用来导入布局
		inflater = LayoutInflater.from(context);
	
		isSelected = new HashMap<Integer, Boolean>();
		// 初始化数据
		initDate();
	}
	
	/**
	 * Same setup as the two-argument constructor, and also keeps the Handler for subclasses.
	 */
	@SuppressLint("UseSparseArrays")
			public AbstractAdapter(Context context,
					List<? extends Object> objects,Handler handler) {
				this.context = context;
				this.objects = objects;
				this.handler=handler;
				// 得到一个LayoutInfalter对象用来导入布局
				inflater = LayoutInflater.from(context);
			
				isSelected = new HashMap<Integer, Boolean>();
				// 初始化数据
				initDate();
			}
	
	

	
	/**
	 * Marks each current position unselected: for a list of 3 items it puts 0, 1 and 2 mapped to
	 * false. Keys already in the map are overwritten, and any keys beyond the list size are left
	 * in place.
	 */
	public void initDate() {
		for (int i = 0; i < objects.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Replaces the whole map by reference, so the caller's map is shared rather than copied, and
	 * later changes by either side are seen by both.
	 */
	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		this.isSelected = isSelected;
	}
 
	@Override
	public int getCount() {
		return objects.size();
	}

	/**
	 * Swaps the backing list and asks the list view to redraw. The selection map is not touched,
	 * so positions past the old size have no entry until initDate runs again.
	 */
	public void setList(List<? extends Object> objects) {
		this.objects = objects;
		notifyDataSetChanged();
	}
	
	 public List<? extends Object> getObjects() {
		return objects;
	}

	@Override
	public Object getItem(int position) {
		// Reads straight from the list, so a position outside 0..size-1 throws from the list.
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Caches the child views of one inflated row so getView can skip repeated findViewById calls.
	 * Subclasses attach it to the row with setTag.
	 */
	public class ViewHolder {
		View v;
		TextView textView1, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, textView12, textView13, textView14, textView15,textView16;
		View line1;
		ImageView imageView, imageView2, imageView3, imageView4,imageView5,imageView6,imageView7;
		RatingBar bar;
		CheckBox box;
		ImageButton imageButton;
		LinearLayout layout1,layout2,layout5,layout6,layout7,layout8;
		RelativeLayout layout3,layout4;
		FrameLayout layout_9;
		Button button1;
		EditText editText;
		View view1;
		public ViewHolder(View v) {
			this.v = v;
			getWidget();
		}

		/**
		 * Looks up only textView1 to textView4, line1 and layout1 (from R.id.layout_1), and only
		 * while each field is still null, so calling it again keeps the views already found. All
		 * other fields stay as assigned elsewhere.
		 */
		void getWidget() {
			if (textView1 == null) {
				textView1 = (TextView) v.findViewById(R.id.textView1);
			}
			if (textView2 == null) {
				textView2 = (TextView) v.findViewById(R.id.textView2);
			}
			if (textView3 == null) {
				textView3 = (TextView) v.findViewById(R.id.textView3);
			}
			if (textView4 == null) {
				textView4 = (TextView) v.findViewById(R.id.textView4);
			}
			if (line1==null) {
				line1=v.findViewById(R.id.line1);
			}
			if (layout1==null) {
				layout1=(LinearLayout)v.findViewById(R.id.layout_1);
			}
		}
		
		public View getView1() {
			return view1;
		}

		public ImageButton getImageButton() {
			imageButton.setVisibility(View.VISIBLE);
			return imageButton;
		}

		/**
		 * Forces the view visible on every call. A row recycled after a subclass hid this view
		 * therefore shows it again once this getter is used.
		 */
		public TextView getTextView1() {
			 
				textView1.setVisibility(View.VISIBLE);
			 
			return textView1;
		}

		public TextView getTextView2() {
			 	 
			textView2.setVisibility(View.VISIBLE);
		 
			return textView2;
		}

		public TextView getTextView3() {
			 
				textView3.setVisibility(View.VISIBLE);
			 
			return textView3;
		}

		public TextView getTextView4() {
			 
				textView4.setVisibility(View.VISIBLE);
			 
			return textView4;
		}

		public TextView getTextView5() {
			 
				textView5.setVisibility(View.VISIBLE);
			 
			return textView5;
		}

		public TextView getTextView6() {
			 
				textView6.setVisibility(View.VISIBLE);
			 
			return textView6;
		}

		public TextView getTextView7() {
			 
				textView7.setVisibility(View.VISIBLE);
			 
			return textView7;
		}

		public TextView getTextView8() {
			 
				textView8.setVisibility(View.VISIBLE);
			 
			return textView8;
		}

		public TextView getTextView9() {
			 
				textView9.setVisibility(View.VISIBLE);
			 
			return textView9;
		}

		public View getV() {
			return v;
		}

		public TextView getTextView10() {
			 
				textView10.setVisibility(View.VISIBLE);
			 
			return textView10;
		}

		public TextView getTextView11() {
			 
				textView11.setVisibility(View.VISIBLE);
			 
			return textView11;
		}

		/**
		 * Unlike the getters for textView1 to textView11, the getters for 12 to 16 leave
		 * visibility as it is.
		 */
		public TextView getTextView12() {

			return textView12;
		}

		public TextView getTextView13() {

			return textView13;
		}

		public TextView getTextView14() {


			return textView14;
		}

		public TextView getTextView15() {


			return textView15;
		}
		
		public TextView getTextView16() {

			return textView16;
		}
		

		public ImageView getImageView() {
			imageView.setVisibility(View.VISIBLE);
			return imageView;
		}

		public ImageView getImageView2() {
			imageView2.setVisibility(View.VISIBLE);
			return imageView2;
		}

		public ImageView getImageView3() {
			imageView3.setVisibility(View.VISIBLE);
			return imageView3;
		}

		public ImageView getImageView4() {
			imageView4.setVisibility(View.VISIBLE);
			return imageView4;
		}

		/**
		 * This getter, and the others here that test for null, return null with no side effect
		 * when the widget was never found or set.
		 */
		public RatingBar getRatingBar() {
			if (bar != null)
				bar.setVisibility(View.VISIBLE);
			return bar;
		}

		public CheckBox getCheckBox() {
			if (box != null)
				box.setVisibility(View.VISIBLE);
			return box;
		}

		public Button getButton1() {
			if (button1 != null)
				button1.setVisibility(View.VISIBLE);
			return button1;
		}

		public EditText getEditText() {
			if (editText != null)
				editText.setVisibility(View.VISIBLE);
			return editText;
		}

		public LinearLayout getLayout1() {
			if (layout1 != null)
				layout1.setVisibility(View.VISIBLE);
			return layout1;
		}

		public LinearLayout getLayout2() {
			if (layout2 != null)
				layout2.setVisibility(View.VISIBLE);
			return layout2;
		}

		/**
		 * Lets a subclass supply a layout that getWidget does not look up; getLayout2 then shows
		 * it.
		 */
		public void setLayout2(LinearLayout layout2) {
			this.layout2 = layout2;
		}

		public RelativeLayout getLayout3() {
			if (layout3 != null)
				layout3.setVisibility(View.VISIBLE);
			return layout3;
		}

		public void setLayout3(RelativeLayout layout3) {
			this.layout3 = layout3;
		}

		public RelativeLayout getLayout4() {
			if (layout4 != null)
				layout4.setVisibility(View.VISIBLE);
			return layout4;
		}

		public void setLayout4(RelativeLayout layout4) {
			this.layout4 = layout4;
		}

		public ImageView getImageView5() {
			imageView5.setVisibility(View.VISIBLE);
			return imageView5;
		}
		
		public ImageView getImageView6() {
			imageView6.setVisibility(View.VISIBLE);
			return imageView6;
		}
		
		
		public ImageView getImageView7() {
			imageView7.setVisibility(View.VISIBLE);
			return imageView7;
		}

		public LinearLayout getLayout5() {
			layout5.setVisibility(View.VISIBLE);
			return layout5;
		}

		public LinearLayout getLayout6() {
			layout6.setVisibility(View.VISIBLE);
			return layout6;
		}
		public LinearLayout getLayout7() {
			layout7.setVisibility(View.VISIBLE);
			return layout7;
		}
		
		public LinearLayout getLayout8() {
			layout8.setVisibility(View.VISIBLE);
			return layout8;
		}
		
		public FrameLayout getLayout_9() {
			layout_9.setVisibility(View.VISIBLE);
			return layout_9;
		}

		public View getLine1() {
			if (line1 != null)
				line1.setVisibility(View.VISIBLE);
			return line1;
		}

		public void setLine1(View line1) {
			this.line1 = line1;
		}

		
	}

 
 
}
