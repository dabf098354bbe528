/*
 * Backs a list of AnimoOneDataModel entries, showing an image and a name per row, with a loading
 * footer in place of the last row once the list holds at least 12 entries. The type string picks
 * the row layout and the text shown: "10" uses educate_new_item and the teacher's name, any other
 * value uses educate_item and the video name. flg switches the footer on and off through setFlg.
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
import com.SolneTia.activity.R;
import com.SolneTia.model.AnimoOneDataModel;
import com.SolneTia.override.FooterView;

import java.util.List;

/**
 * 教育列表
 *
 *
 */
public class EducationAdapter extends BaseAdapter {
    private List<AnimoOneDataModel> dlist;
    private Context context;
    private ImageDownloader downloader;
    private LayoutInflater mInflater;
    private FooterView footerView;
    private boolean flg=true;
    private String type;
    public EducationAdapter(Context context,List<AnimoOneDataModel> dlist, ImageDownloader downloader,String type) {
        this.context = context;
        this.dlist=dlist;
        this.downloader = downloader;
        this.type=type;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return dlist == null ? 0 : dlist.size();
    }

    public Object getItem(int position) {
        return dlist.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        // Any exception, such as a position outside the list, is caught and the view as it stands
        // at that point is returned, which may be the one passed in.
        try {
            AnimoOneDataModel model = dlist.get(position);
            final int index=position;
            // Example: with 12 items and flg true, position 11 returns the footer, so that last
            // entry is not drawn as a row; with 11 items no footer appears.
            if(index==dlist.size()-1&&dlist.size()>=12&&flg){
                if(footerView==null){
                    footerView=new FooterView(parent.getContext());
                }
                AbsListView.LayoutParams pl=new AbsListView.LayoutParams(parent.getWidth(),AbsListView.LayoutParams.WRAP_CONTENT);
                footerView.setLayoutParams(pl);
                return footerView;
            }else{
                // The footer lacks the image and name views, so it is never reused as a content
                // row and a fresh layout is inflated instead.
                if (view == null || view == footerView) {
                    if("10".equals(type)){
                        view = mInflater.inflate(R.layout.educate_new_item, null);
                    }else{
                        view = mInflater.inflate(R.layout.educate_item, null);
                    }
                }
                // Rows are filled only when image URL, name, size and duration are all non-null,
                // even though size and duration are not shown; otherwise the view is returned as
                // inflated or recycled.
                if (model != null && model.getVideoImgUrl() != null && model.getVideoName() != null && model.getVideoSize()!= null && model.getVideoTime()!= null) {
                    ImageView image = (ImageView) view.findViewById(R.id.id_edu_img_item);
                    TextView name = (TextView) view.findViewById(R.id.id_edu_txt_name);
                    // The time query makes the image URL a different string on every bind.
                    downloader.loadImage(model.getVideoImgUrl() + "?time=" + System.currentTimeMillis(), image);
                    //教师介绍
                    if("10".equals(type)){
                        name.setText(model.getTearchName());
                    }else{
                        name.setText(model.getVideoName());
                    }
                }
                return view;
            }

        } catch (Exception e) {
        }
        return view;
    }

    public boolean isFlg() {
        return flg;
    }

    public void setFlg(boolean flg) {
        this.flg = flg;
    }
}
