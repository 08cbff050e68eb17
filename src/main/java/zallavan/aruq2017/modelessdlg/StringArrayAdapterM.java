/*
 * Array adapter of strings whose rows must be CheckedTextView items. When a row view is newly
 * created, every view inside it is rescaled by the terminal's font-size ratio and its width/height
 * resolution ratio. Recycled rows are returned without being rescaled again.
 */
package zallavan.aruq2017.modelessdlg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JDouble;
import selleNo.environment.JTerminalEnviron;

import java.util.List;

public class StringArrayAdapterM  extends ArrayAdapter<String> {
    Context m_context;
    int m_dp_font = 10 ;
    float m_initfontsize = -1 ;
    public StringArrayAdapterM(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        m_context = context ;
    }
    /**
     * Only stores the value for later getView calls; rows that were already built are not resized.
     */
    public void SetFontSizeFromDP(int in_dp)
    {
        m_dp_font = in_dp ;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 再利用する場合はnullでない
        boolean isNewView = (convertView == null);
        View itemView = super.getView(position, convertView, parent);

        // The row resource passed to the constructor must produce a CheckedTextView, otherwise
        // this cast throws ClassCastException.
        CheckedTextView itemview = (CheckedTextView) itemView;
        if( m_initfontsize == -1 ) m_initfontsize = itemview.getTextSize() ;
        // Scaling only freshly built views keeps a recycled row from being scaled again each time
        // the list reuses it.
        if (isNewView) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) itemview.getLayoutParams();
        JTerminalEnviron.DpToPixcelF(m_dp_font);

            JDouble fontsize_ratio = new JDouble();
            JDouble wh_ratio = new JDouble();
            JTerminalEnviron.GetResolutionRatio(fontsize_ratio , wh_ratio) ;

            jbase.GetAllViewsOfResizeingFontsize(itemView , (float)fontsize_ratio.getValue());
            jbase.GetAllViewsOfResizeingWH(itemView , (float)wh_ratio.getValue());
        }
        return itemView;
    }
}
