/*
 * Builds the contents of the photo grid: RemakeAdapter lists the JPEG files of the photo folder
 * into m_StringPhotArray, installs a new ImageArrayAdapter backed by that same list, and then
 * calls the FileCountDisp hook that the owner overrides. Each grid cell is a CheckableLayout
 * holding a square ImageView filled from the file's embedded EXIF thumbnail, plus two overlay
 * labels made by SetMailText. The owner must set m_pappPointa, m_GridView and m_basePath before
 * RemakeAdapter or getView run, because both use them without checks.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zallavan.andaruq.AppData;
import zallavan.andaruq.R;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JDouble;
import selleNo.bearuqdb.JFileSearch;
import selleNo.environment.JTerminalEnviron;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Br2PhotlistExifViewSubModuleBase {

    Activity m_pappPointa =null;

    GridView m_GridView =null;

    /**
     * Filenames relative to m_basePath, shared with the adapter and with the owning view, which
     * maps grid positions to files through this list.
     */
    public ArrayList<String> m_StringPhotArray  =new ArrayList<>();

    String m_basePath;

    public Br2PhotlistExifViewSubModuleBase(){

    }


    public ImageArrayAdapter NewAdapter(Context ctx){
        return (new ImageArrayAdapter(ctx, android.R.layout.simple_list_item_multiple_choice, m_StringPhotArray));
    }





    //---------------------メールテキストビュー----------------

    public TextView SetMailText(String set,int atamatai){
        // Makes an overlay label. When atamatai is 0, it is the name line: text size 22 in a box
        // 30 high, both scaled by GetResolutionRatioKantanF. Any other value gives a smaller
        // pinkish line, 17 in 23, pushed down by a scaled top margin of 46 so it sits below the
        // first label.
        TextView ret=new TextView(m_pappPointa);
        ret.setBackgroundColor(Color.argb(190, 0, 0, 0));
        ret.setTextColor(Color.WHITE);

        {
            JDouble ddd2=new JDouble();
            JDouble ddd3=new JDouble();

            JTerminalEnviron.GetResolutionRatio(ddd2,ddd3);
        }

        int dimen1,dimen2;
        if(atamatai==0) {
            dimen1 = (int) JTerminalEnviron.GetResolutionRatioKantanF(22);
            dimen2 = (int) JTerminalEnviron.GetResolutionRatioKantanF(30);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,dimen2);
            ret.setLayoutParams(layoutParams);
        }else{

            dimen1 = (int) JTerminalEnviron.GetResolutionRatioKantanF(17);
            dimen2=(int) JTerminalEnviron.GetResolutionRatioKantanF(23);

            ret.setTextColor(Color.rgb(255,230,230));


            int itop=(int) JTerminalEnviron.GetResolutionRatioKantanF(46);
            // LayoutParams の生成
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, dimen2);
            // LayoutParams のインスタンス変数を直接いじって設定
            layoutParams.topMargin = itop;

            ret.setLayoutParams(layoutParams);
        }



        ret.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.ceil(dimen1));

        ret.setText(set);

        return ret;
    }


    //----------------------------------------リ　メイクアダプター----------
    protected void RemakeAdapter(){

        // The folder is computed again here instead of read from m_basePath; the two agree only
        // because the owner sets m_basePath from the same expression.
        String dsFoldername= jbase.CheckSDCard()+ AppData.PHOTFOLDER;


        JFileSearch jfs=new JFileSearch();
        String[] ssa=jfs.GetFileList(dsFoldername,"jpg",0);


        // Cleared and refilled in place because the owning view reads this same list object to map
        // positions to names.
        m_StringPhotArray.clear();



        for(String ssd:ssa){
            m_StringPhotArray.add(ssd);
        }




        //-----------------------
        ImageArrayAdapter adapter=new ImageArrayAdapter(m_pappPointa, android.R.layout.simple_list_item_multiple_choice, m_StringPhotArray);
        m_GridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Hook for showing the file count, called after the new adapter is set; the base version
        // does nothing.
        FileCountDisp();

    }


    public void FileCountDisp(){


    }



    //---------------------------------------------GRIDADAPTER---------------------

    public class CheckableLayout extends RelativeLayout implements Checkable {
        /**
         * Backs isChecked; in multiple-choice mode the grid calls setChecked on Checkable item
         * views, which paints a red background when checked and removes the background otherwise.
         */
        private boolean mChecked;

        public CheckableLayout(Context context) {
            super(context);
        }

        @Override
        public void setChecked(boolean checked) {
            mChecked = checked;
            if ( mChecked ) {
                setBackgroundColor(Color.rgb(200, 23, 32));
            } else {
                setBackgroundDrawable(null);
            }
        }

        @Override
        public boolean isChecked() {
            return mChecked;
        }

        @Override
        public void toggle() {
            setChecked(!mChecked);
        }

    }


    public class ImageArrayAdapter extends ArrayAdapter<String> {

        public ImageArrayAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CheckableLayout firstLayout = null;

            try {
                // New cell: children are added in a fixed order, image at index 0, name label at 1
                // and second label at 2, and the reuse branch below depends on that order when it
                // fetches them with getChildAt.
                if (convertView == null) {
                    parent.getWidth();


                    ImageView imageView = new ImageView(m_pappPointa);

                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);


                    imageView.setAdjustViewBounds(true);
                    // The same scaled 300 is used for the image and for the cell, so every cell is
                    // square.
                    int iii=(int) JTerminalEnviron.GetResolutionRatioKantan(300);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(iii, iii));


                    firstLayout = new CheckableLayout(m_pappPointa);
                    firstLayout.setLayoutParams(new AbsListView.LayoutParams(iii ,iii));



                    TextView mailtext=null;

                    firstLayout.addView(imageView);
                    firstLayout.setTag(position);

                    //----------------------------------写真付加
                    String tttmp1;

                    tttmp1=m_basePath+"/"+getItem(position);

                    MakeImageControlInternal(tttmp1, imageView);



                    int idpi=(int) JTerminalEnviron.GetResolutionRatioKantan(4);


                    firstLayout.setPadding(idpi, idpi, idpi, idpi);


                    {
                        // The name label shows FileCutter3 of the full path, and the second label
                        // starts empty.
                        String dd1=jbase.FileCutter3(tttmp1,3);

                        mailtext = SetMailText(dd1,0);
                        {
                            firstLayout.addView(mailtext);
                        }
                        dd1="";

                        mailtext = SetMailText(dd1,1);
                        {
                            firstLayout.addView(mailtext);
                        }
                    }


                } else {
                    // Reused cell: only the image and the label texts change, so the size, padding
                    // and label styling from creation are kept.
                    firstLayout = (CheckableLayout) convertView;

                    ImageView imageView = (ImageView) firstLayout.getChildAt(0);

                    firstLayout.setTag(position);
                    //----------------------------------写真付加
                    String tttmp1;
                    tttmp1=m_basePath+"/"+getItem(position);
                    MakeImageControlInternal(tttmp1, imageView);



                    //----------------
                    {

                        String dd1=jbase.FileCutter3(tttmp1,3);

                        TextView tv1 = (TextView) firstLayout.getChildAt(1);
                        TextView tv2 = (TextView) firstLayout.getChildAt(2);

                        {
                            tv1.setText(dd1);
                            tv2.setText("");
                        }

                        dd1="";


                    }
                }




            }catch (Throwable ex){
            }

            return firstLayout;
        }
    }

    /**
     * Uses the small thumbnail embedded in the JPEG's EXIF data, so a cell does not decode the
     * full photo. A file without one gets one placeholder image, an exception while reading gets
     * another, and a missing file gets a third.
     */
    protected void MakeImageControlInternal(String tttmp1,ImageView imageView) {
        if(new File(tttmp1).exists()) {

            try { ExifInterface exifInterface = new ExifInterface(tttmp1);
            if (exifInterface.hasThumbnail()) {
                // サムネイルを取得
                byte[] thumbnailArray = exifInterface.getThumbnail();
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(thumbnailArray, 0, thumbnailArray.length));
            } else {
                // サムネイルは含まれていない
                imageView.setImageResource(R.drawable.nothamneilmini);
            }


            } catch (Throwable ex) {
                ex.printStackTrace();
                imageView.setImageResource(R.drawable.loadingmini);
            }


        }
        else
        {
            imageView.setImageResource(R.drawable.nolookfilemini);
        }


    }

}
