/*
 * Lists live-stream entries, each with a thumbnail, a name and a badge chosen from its vtype.
 * While more entries can be fetched, it replaces the last row with a loading footer. The footer
 * rule matches VideoQSAdapter but uses a threshold of 12 entries: with 12 items and flg true,
 * position 11 returns the footer. Any exception thrown while building a row is caught, and the
 * convertView as it stood at that point is returned.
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
import com.SolneTia.model.ZbBaoBaoModel;
import com.SolneTia.override.FooterView;

import java.util.List;

public class ZhiBoBaoBaoXiuAdapter extends BaseAdapter {

    private List<ZbBaoBaoModel> dlist;
    private LayoutInflater mInflater;
    private FooterView footerView;
    private boolean flg = true;
    private ImageDownloader downloader;      //drwable加载核心类
    private Context context;
    private String type;

    public ZhiBoBaoBaoXiuAdapter(Context context, List<ZbBaoBaoModel> dlist, ImageDownloader downloader,String type) {
        this.context = context;
        this.dlist = dlist;
        this.downloader = downloader;
        this.type=type;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return dlist==null?0:dlist.size();
    }

    @Override
    public Object getItem(int position) {

        return dlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // The model is fetched before the footer check, so an out-of-range position throws
            // here and falls into the catch below.
            ZbBaoBaoModel model = dlist.get(position);
            if (dlist.size()>=12&&flg && position == dlist.size() - 1) {
                // 更多的footview 显示
                if (footerView == null) {
                    footerView = new FooterView(parent.getContext());
                }
                AbsListView.LayoutParams pl = new AbsListView.LayoutParams(
                        parent.getWidth(),
                        AbsListView.LayoutParams.WRAP_CONTENT);
                footerView.setLayoutParams(pl);
                return footerView;
            } else {
                // Recycled footer views are swapped for a newly inflated item layout rather than
                // being filled as entries.
                if (convertView == null || convertView == footerView) {
                    convertView = mInflater.inflate(R.layout.educate_item2, null);
                }

                if(model!=null&&model.getVpic()!=null&&model.getVname()!=null){
                    ImageView imageView=(ImageView)convertView.findViewById(R.id.id_edu_img_item);
                    ImageView zhiboBiao=(ImageView)convertView.findViewById(R.id.zhibo_biao);
                    TextView txtName=(TextView)convertView.findViewById(R.id.id_edu_txt_name);
                    // A vtype of "1" or "2" picks one of the two badge drawables; any other value
                    // leaves the badge as the recycled view had it.
                    if(model.getVtype().equals("1")) {
                        zhiboBiao.setImageResource(R.drawable.zbing1);
                    }else if(model.getVtype().equals("2")){
                        zhiboBiao.setImageResource(R.drawable.zbover1);
                    }
                    // Appending the current time gives each request a distinct URL, so a cache
                    // keyed by URL does not serve an earlier copy.
                    downloader.loadImage(model.getVpic()+"?time="+System.currentTimeMillis(),imageView);
                    txtName.setText(model.getVname());
                }
            }
        }catch ( Exception e ){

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
