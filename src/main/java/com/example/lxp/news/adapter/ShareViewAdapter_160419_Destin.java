/*
 * Grid adapter for share icons. There is one cell per array entry, each an ImageView showing the
 * drawable resource at that position, and the position also serves as the item id.
 */
package com.example.lxp.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * 分享面板的适配器，按顺序每格显示一个图标
 */
public class ShareViewAdapter_160419_Destin extends BaseAdapter {
    private int[] images;
    private Context mContext;

    public ShareViewAdapter_160419_Destin(int[] images, Context context) {
        this.images = images;
        this.mContext = context;
    }

    public int getCount() {
        return images.length;
    }

    public Object getItem(int position) {
        return images[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused and only its image is reset, so every cell this adapter
        // returns is an ImageView.
        ImageView imageView = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
        imageView.setImageResource(images[position]);
        return imageView;
    }
}
