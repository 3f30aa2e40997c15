// Stand-in for the context menu library's menu dialog: a DialogFragment listing one row per item.
package com.yalantis.contextmenu.lib;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemLongClickListener;

public class ContextMenuDialogFragment extends DialogFragment {
    public static String TAG = "ContextMenuDialogFragment";

    private MenuParams params;
    private OnMenuItemClickListener tapListener;
    private OnMenuItemLongClickListener longTapListener;

    public ContextMenuDialogFragment() {
    }

    public static ContextMenuDialogFragment newInstance(MenuParams params) {
        ContextMenuDialogFragment menu = new ContextMenuDialogFragment();
        menu.params = params;
        return menu;
    }

    public void setItemClickListener(OnMenuItemClickListener listener) {
        tapListener = listener;
    }

    public void setItemLongClickListener(OnMenuItemLongClickListener listener) {
        longTapListener = listener;
    }

    public void show(FragmentManager manager, String tag) {
        show(manager.manager(), tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(params.closable);
        return dialog;
    }

    /**
     * This stub builds a plain, static vertical list of rows. The library's menu instead animates
     * its items into view one by one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < params.items.size(); i++) {
            final int position = i;
            MenuObject item = params.items.get(i);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
            item.showImage(image);
            row.addView(image, new LinearLayout.LayoutParams(params.rowHeight, params.rowHeight));
            if (item.title != null) {
                TextView title = new TextView(context);
                title.setText(item.title);
                title.setTextColor(Color.DKGRAY);
                title.setPadding(padding, 0, padding, 0);
                row.addView(title);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tapListener != null) {
                        tapListener.onMenuItemClick(view, position);
                    }
                    dismiss();
                }
            });
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (longTapListener != null) {
                        longTapListener.onMenuItemLongClick(view, position);
                    }
                    dismiss();
                    return true;
                }
            });
            root.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, params.rowHeight));
        }
        return root;
    }
}
