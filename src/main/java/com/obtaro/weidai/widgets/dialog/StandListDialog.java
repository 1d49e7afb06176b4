/*
 * Shows a centered dialog without a title, built in onCreate from an edit field, a list filled by
 * the inner adapter from the caller's strings, and OK and cancel buttons that share one click
 * listener. Each of the three handlers (OK, cancel, row tap) dismisses the dialog before it calls
 * the optional callback. OK closes the dialog only when the field has text; otherwise a toast
 * appears and the dialog stays open.
 */
package com.obtaro.weidai.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtaro.weidai.utils.ToastTool;
import com.brisato.feimao.R;

import java.util.ArrayList;

/**
 * Dialog with an edit field above a list; OK and cancel report the field's text to the
 * StandListDialogUser, a tapped row its own string.
 */
public class StandListDialog extends Dialog{

    private ListView mylist;

    /**
     * Optional callback; every report checks it for null, so a null user just closes the dialog.
     */
    StandListDialogUser usr;
    /**
     * The adapter keeps this same list reference, and the row-tap handler indexes it by position.
     */
    private ArrayList<String> list;
    Context context;
    EditText editText;

    /**
     * Only stores its arguments; editText is set in onCreate, so onOk and onCancel must not be
     * called before the dialog has first been shown.
     */
    public StandListDialog(@NonNull Context context,StandListDialogUser usr,ArrayList<String> list) {
        super(context);
        this.context = context;
        this.usr = usr;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //设置dialog 无标题
        setContentView(R.layout.dialog_listview_);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // An empty BitmapDrawable replaces the window's default background, leaving only the
        // layout's own drawing visible.
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());

        editText = (EditText) this.findViewById(R.id.editEdit1);
        mylist = (ListView) this.findViewById(R.id.mylist);

        DialogAdapter adapter = new DialogAdapter(context, list);
        mylist.setAdapter(adapter);

        // One listener branches on the clicked view's id; any other id is ignored.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.alert_dialog_ok) {
                    onOk(v);
                } else if (v.getId() == R.id.alert_dialog_cancle) {
                    onCancel(v);
                }
            }
        };
        findViewById(R.id.alert_dialog_ok).setOnClickListener(listener);
        findViewById(R.id.alert_dialog_cancle).setOnClickListener(listener);

        // A row tap reports false, the same flag as cancel, so a caller tells the two apart only
        // by the string.
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's string is passed along and reported.
                onCanceitem(view,list.get(position));
            }
        });
    }

    /**
     * Dismisses first and then reports confirm=false with the tapped row's string.
     */
    private void onCanceitem(View view, String s) {
        this.dismiss();
        if (usr != null) {
            usr.onResult(false,s);
        }
    }

    public void onOk(View view) {
        // TextUtils.isEmpty checks only for null or zero length, so "   " counts as input and is
        // reported as is.
        if (TextUtils.isEmpty(editText.getText().toString())){
            ToastTool.showToast("请输入约标密码");
        }else {
            // Dismissing before the callback means the callback may open another dialog without
            // this one still on screen.
            this.dismiss();
            if (usr != null) {
                usr.onResult(true,editText.getText().toString());
            }
        }
    }


    /**
     * Reports whatever is typed, including an empty string.
     */
    public void onCancel(View view) {
        this.dismiss();
        if (usr != null) {
            usr.onResult(false,editText.getText().toString());
        }
    }

    /**
     * confirm is true only from OK with non-empty text; s is the typed text or a tapped row's
     * string.
     */
    public interface StandListDialogUser {
        public void onResult(boolean confirm,String s);
    }

    class DialogAdapter extends BaseAdapter {
        Context context;
        ArrayList<String> list;
        public DialogAdapter(Context context, ArrayList<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list shows zero rows, so no row can be tapped.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row has id 0, so the id passed to onItemClick is always 0; the click handler
            // uses position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DialogViewHolder dialogViewHolder = null;
            // On the first use of a row view, it inflates the view and tags it with a holder; a
            // recycled view gets its holder from the tag, so findViewById runs once per row view.
            if(convertView == null) {
                dialogViewHolder = new DialogViewHolder();
                // A null parent means the item root's layout_ attributes are not applied by this
                // inflate.
                convertView = LayoutInflater.from(context).inflate(R.layout.viewholder_item,null);
                dialogViewHolder.title = (TextView) convertView.findViewById(R.id.textview);
                convertView.setTag(dialogViewHolder);
            } else {
                dialogViewHolder = (DialogViewHolder) convertView.getTag();
            }
            dialogViewHolder.title.setText(list.get(position));
            return convertView;
        }

        class DialogViewHolder {
            TextView title;
        }
    }
}
