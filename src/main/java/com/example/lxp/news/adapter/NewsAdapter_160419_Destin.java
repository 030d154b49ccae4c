/*
 * Binds a list of news records to a ListView using two row layouts. A cover-story row shows one
 * large image scaled to the screen width. A regular row shows a thumbnail, a bold title, an author
 * and date line, and the body text. Images are read from files under the external storage
 * directory, named by each record's sId. getItemViewType and getViewTypeCount keep the two layouts
 * apart, so a recycled row always carries a ViewHolder for the matching views. Dates pass through
 * the shared SimpleDateFormat and then ChangeTime, which reads the IsChinese preference to choose
 * Chinese or English month/day text.
 */
package com.example.lxp.news.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lxp.news.R;
import com.example.lxp.news.model.NewsContent.ShowNewsContentDatabase_160419_Destin;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

public class NewsAdapter_160419_Destin extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes to the caller's list show up in the next getCount,
     * getItem or getView call.
     */
    private List<ShowNewsContentDatabase_160419_Destin> showNewsContentDatabases;
    private LayoutInflater inflater;
    Context mContext;

    /**
     * Target pixel width for cover images; each decoded cover bitmap is scaled to exactly this
     * width.
     */
    int phonewidth;

    /**
     * Read on every ChangeTime call, so a change to IsChinese affects rows bound after that
     * change.
     */
    SharedPreferences preferences;

    public NewsAdapter_160419_Destin(Context context,
                                     List<ShowNewsContentDatabase_160419_Destin> showNewsContentDatabases,
                                     int width, SharedPreferences preferences) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.showNewsContentDatabases = showNewsContentDatabases;
        this.phonewidth = width;
        this.preferences = preferences;
    }

    // 返回数据的个数
    public int getCount() {
        return showNewsContentDatabases.size();
    }

    public Object getItem(int position) {
        return showNewsContentDatabases.get(position);
    }

    /**
     * The position itself serves as the id, so an item's id changes if the list is reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * A reused convertView is trusted to hold a ViewHolder for the same layout, which
     * getItemViewType guarantees. A cover row's holder fills only bigImage, and a regular row's
     * holder leaves bigImage null.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            if (showNewsContentDatabases.get(position).isbIsCoverStory()) {
                convertView = inflater.inflate(R.layout.list_item_news, null);
                viewHolder =  new ViewHolder();
                viewHolder.bigImage =
                        convertView.findViewById(R.id.newImage);
                convertView.setTag(viewHolder);
            } else {
                convertView = inflater.inflate(R.layout.list_item_child_news, null);
                viewHolder = new ViewHolder();
                viewHolder.smallImage =
                        convertView.findViewById(R.id.smallImg);
                viewHolder.title =
                        convertView.findViewById(R.id.title);
                viewHolder.time = convertView.findViewById(R.id.time);
                viewHolder.content = convertView.findViewById(R.id.content);
                convertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (showNewsContentDatabases.get(position).isbIsCoverStory()) {
            Log.d("getView", position+"  "+showNewsContentDatabases.get(position).getsId());
            // Cover images come from <external storage>/file/image/<sId>.jpg. When decoding
            // returns null, the ImageView is cleared, so a recycled row shows no other story's
            // image.
            Bitmap bm = BitmapFactory.decodeFile(path+"/file/image/" +
                    showNewsContentDatabases.get(position).getsId()+".jpg");
            if (bm != null) {
                // Scaling keeps the aspect ratio. With phonewidth 1080 and a 540x300 file, scale
                // is 2.0 and height becomes 600.
                float scale = (float) phonewidth / bm.getWidth();
                height = (int) (bm.getHeight() * scale);
                viewHolder.bigImage.setImageBitmap((Bitmap.createScaledBitmap(bm, phonewidth, height, true)));
            } else {
                viewHolder.bigImage.setImageBitmap(null);
            }
        } else {

            // Thumbnails are tried in this order: the cover-image thumbnail, then the first
            // insert-figure thumbnail, then the bundled sp drawable. Every branch sets an image,
            // so a recycled row never keeps the previous item's picture.
            if (new File(path + "/file/" + showNewsContentDatabases.get(position).getsId() +
                    "_coverImage_thumbnail" + ".jpg").exists()) {
                viewHolder.smallImage.setImageBitmap(BitmapFactory.decodeFile(path + "/file/" +
                        showNewsContentDatabases.get(position).getsId()+"_coverImage_thumbnail" + ".jpg"));
            } else if (new File(path + "/file/" +
                    showNewsContentDatabases.get(position).getsId()+"_insertFigure_thumbnail_1" +
                    ".jpg").exists()) {
                viewHolder.smallImage.setImageBitmap(BitmapFactory.decodeFile(path + "/file/" +
                        showNewsContentDatabases.get(position).getsId()+"_insertFigure_thumbnail_1" +
                        ".jpg"));
            }
            else {
                viewHolder.smallImage.setImageResource(R.drawable.sp);
            }

            viewHolder.title.setText(showNewsContentDatabases.get(position).getsTitle());
            // Fake bold is applied to the title's paint, so the text draws bold without a bold
            // typeface.
            viewHolder.title.getPaint().setFakeBoldText(true);

            // With an author the line reads as the author, a comma, then the date, such as
            // "Author, Apr 19". Without an author only the date is shown.
            if (showNewsContentDatabases.get(position).getsAuthor() != null) {
                viewHolder.time.setText(showNewsContentDatabases.get(position).getsAuthor() +
                        ", " +
                        ChangeTime(sdf.format((showNewsContentDatabases.get(position).getsTime()))
                                .substring(6, 11)));
            } else {
                viewHolder.time.setText(
                        ChangeTime(sdf.format(showNewsContentDatabases.get(position).getsTime())
                            .substring(6, 11)));
            }

            // The full body text is set here; any truncation is left to the row layout.
            viewHolder.content.setText(showNewsContentDatabases.get(position).getsBodyText());
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types: 0 for cover stories and 1 for regular news. This must match the values
        // returned by getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return showNewsContentDatabases.get(position).isbIsCoverStory() ? 0:1;
    }

    /**
     * Caches one row's child views so reuse skips findViewById. Only the fields used by that row's
     * layout are filled.
     */
    static class ViewHolder {
        ImageView smallImage;
        ImageView bigImage;
        TextView title;
        TextView time;
        TextView content;
    }

    /**
     * Concatenating with an empty string turns the File into its path text. This is the root of
     * every image path built in getView.
     */
    String path = "" + Environment.getExternalStorageDirectory();
    /**
     * The pattern has a leading space. Index 0 is that space, yyyy fills 1 to 4, MM fills 6 to 7,
     * and dd fills 9 to 10, so substring(6, 11) yields "MM-dd".
     */
    SimpleDateFormat sdf = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss ");
    int width;
    int height;
    float scale;
    {
        // Starting height before any cover is drawn; getView overwrites it for each cover row from
        // the bitmap's ratio.
        height = 1300;
    }

    // Expects "MM-dd" and returns the localized month/day text
    public String ChangeTime(String s) {
        String month;
        String day;
        month = s.substring(0, 2);
        day = s.substring(3, 5);

        if (preferences.getBoolean("IsChinese", true)) {
            return month + "月" + day + "日";
        }else{
            String str;
            switch (month) {
                case "01":
                    str = "Jan";
                    break;
                case "02":
                    str = "Feb";
                    break;
                case "03":
                    str = "Mar";
                    break;
                case "04":
                    str = "Apr";
                    break;
                case "05":
                    str = "May";
                    break;
                case "06":
                    str = "Jun";
                    break;
                case "07":
                    str = "Jul";
                    break;
                case "08":
                    str = "Aug";
                    break;
                case "09":
                    // September gets a four-letter abbreviation, unlike the three letters used for
                    // the other months.
                    str = "Sept";
                    break;
                case "10":
                    str = "Oct";
                    break;
                case "11":
                    str = "Nov";
                    break;
                case "12":
                    str = "Dec";
                    break;
                default:
                    str = null;
            }
            return str + " " + day;
        }

    }

}
