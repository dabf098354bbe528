/*
 * Fills a list widget with book entries, showing each entry's cover and name. While paging is
 * enabled, it turns the last row into a loading footer. The footer appears only when the list has
 * at least 20 entries, flg is true and the last position is requested; setFlg(false) turns that
 * row back into a normal item. Cover values are passed through DES.decode before being handed to
 * the ImageDownloader.
 */
package com.SolneTia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.SolneTia.LoadImage.ImageDownloader;
import com.SolneTia.Utils.DES;
import com.SolneTia.activity.R;
import com.SolneTia.model.BookModel;
import com.SolneTia.override.FooterView;

import java.util.List;

public class VideoQSAdapter extends BaseAdapter {
    private List<BookModel> bookModels;
    private LayoutInflater mInflater;
    private FooterView footerView;
    /**
     * While true, the last row of a list of 20 or more is drawn as the footer instead of its book.
     */
    private boolean flg = true;
    private ImageDownloader downloader;      //drwable加载核心类
    private DES des;
    private Context context;

    public VideoQSAdapter(Context context, ImageDownloader downloader, List<BookModel> bookModels) {
        this.context = context;
        this.bookModels = bookModels;
        mInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        des = new DES();
        this.downloader = downloader;
    }

    @Override
    public int getCount() {
        return bookModels==null?0:bookModels.size();
    }

    @Override
    public Object getItem(int position) {

        return bookModels.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With 20 books and flg true, positions 0 to 18 show books and position 19 returns the
        // footer, so the twentieth book stays hidden until flg is cleared.
        if(bookModels.size()>=20&&flg&&position==bookModels.size()-1){
            if(footerView==null){
                footerView=new FooterView(parent.getContext());
            }
            AbsListView.LayoutParams pl=new AbsListView.LayoutParams(parent.getWidth(), AbsListView.LayoutParams.WRAP_CONTENT);
            footerView.setLayoutParams(pl);
            convertView=footerView;
        }else {
            // A recycled footer is not reused as a book row; a fresh item view is inflated in its
            // place.
            if (convertView == null||convertView==footerView) {
                convertView = mInflater.inflate(R.layout.video_qs_tiem, null);
            }
            BookModel model = bookModels.get(position);
            // Rows whose model, cover or name is null are not filled, so they keep whatever the
            // recycled view already showed.
            if (model != null && model.getImg_cover() != null && model.getBookname() != null) {
                ImageView img = (ImageView) convertView
                        .findViewById(R.id.video_item_iv);
                TextView txt = (TextView) convertView
                        .findViewById(R.id.video_item_textview);
                downloader.loadImage(DES.decode(model.getImg_cover()), img);
                txt.setText(model.getBookname());
            }
        }
        return convertView;
    }

    public boolean isFlg() {
        return flg;
    }

    public void setFlg(boolean flg) {
        this.flg = flg;
    }
}
