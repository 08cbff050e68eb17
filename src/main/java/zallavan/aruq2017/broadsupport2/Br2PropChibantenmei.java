/*
 * Provides a panel for editing naming settings: three name prefixes, a running point number, a
 * digit count and a two-way serial mode. The constructor fills the fields from the shared config
 * and the main document. OnLayoutInitialAfter then sets up the spinner and the radio choice once
 * layout is done. Each button runs InData before acting; InData validates the number, writes the
 * fields back to the config and the document, and saves the config. The search buttons read the
 * highest used numbers from drawing 0 and offer them through MaxTenBan_ChangeMessage or an inline
 * copy of its comparison.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.RaddioButtonGroup2;
import zallavan.aruq2017.base3.smallpac.jbaseTenName;
import zallavan.aruq2017.basedata.IOJZukeiContent;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JInteger;

import java.util.HashMap;

public class Br2PropChibantenmei extends AxViewBase2 implements View.OnClickListener {
  /**
   * Host activity, cast from the constructor's context. The cast runs outside the try block, so a
   * context of any other type throws ClassCastException from the constructor.
   */
  BearAruqPlaceActivity pappPointa = null;

  /**
   * Static, so it is shared by all instances; it is only incremented, once per press of the third
   * search button.
   */
  static int m_Debug;

  /**
   * The document's running number when the panel opened. InData compares against it to decide
   * whether undo history must be cleared. It is never updated afterwards.
   */
  int m_frontRenban = -1;

  /**
   * Two radio buttons mapped to indexes 0 and 1. The checked index is stored as the "点連番持続モード"
   * config value.
   */
  RaddioButtonGroup2 m_radiio_Apexrenbangrp;

  public Br2PropChibantenmei(Context context) {
    super(context);
    m_radiio_Apexrenbangrp = new RaddioButtonGroup2();
    pappPointa = (BearAruqPlaceActivity) context;
    // Any failure while inflating or filling the fields is only reported as a string to
    // AppData.SCH2, so the panel can end up partly initialised.
    try {
      final BearAruqPlaceActivity papp = pappPointa;
      LayoutInflater layinflater = papp.getLayoutInflater();
      layinflater.inflate(R.layout.br2_prop_chibantenmei, this);

      findViewById(R.id.idok).setOnClickListener(this);
      findViewById(R.id.br_chibantenme_tenrembansch).setOnClickListener(this);
      findViewById(R.id.br_chibantenme_tenrembansch2).setOnClickListener(this);

      findViewById(R.id.br_chibantenme_tenrembansch3).setOnClickListener(this);


      String tenpunnkashira = AppData.m_Configsys.GetPropString("p頂点名頭文字");
      String linenkashira = AppData.m_Configsys.GetPropString("p路線名頭文字");
      String pgnkashira = AppData.m_Configsys.GetPropString("p地番名頭文字");

      ((TextView) findViewById(R.id.br_chibantenme_pgnkashira)).setText(pgnkashira);
      ((TextView) findViewById(R.id.br_chibantenme_linekashira)).setText(linenkashira);
      ((TextView) findViewById(R.id.br_chibantenme_tenkashira)).setText(tenpunnkashira);
      // Captured before the number field is filled, so later edits can be detected by InData.
      m_frontRenban = AppData2.m_MainDocument.m_TenmeiIncriRenban;
      ((TextView) findViewById(R.id.br_chibantenme_bango)).setText(String.valueOf(AppData2.m_MainDocument.m_TenmeiIncriRenban));

      m_radiio_Apexrenbangrp.setInitialParent(this);
      m_radiio_Apexrenbangrp.addIdIdexa(R.id.br_chibantenme_tenremban_rad1, 0);
      m_radiio_Apexrenbangrp.addIdIdexa(R.id.br_chibantenme_tenremban_rad2, 1);

      // Hidden here, so only the three wired search buttons and OK remain active.
      findViewById(R.id.br_chibantenme_tenrembansch_gone).setVisibility(View.GONE);
    } catch (Throwable e) {
      AppData.SCH2(e.toString());
    }
  }

  /**
   * Offers digit counts 1 to 4 and preselects the stored "点名桁数". A stored 0 is treated as 1. A
   * stored value outside 1 to 4 matches no item, so the loop selects nothing and the spinner keeps
   * its default.
   */
  private void SpinnerSet() {
    try {

      Spinner spner = (Spinner) findViewById(R.id.spinner1);
      ArrayAdapter adapter = new ArrayAdapter<>(pappPointa, R.layout.spinnertext_frontdisp1);
      adapter.setDropDownViewResource(R.layout.spinnertext1);
      adapter.add("1");
      adapter.add("2");
      adapter.add("3");
      adapter.add("4");
      spner.setAdapter(adapter);


      int siv = AppData.m_Configsys.GetPropInt("点名桁数");
      if (siv == 0) siv = 1;

      for (int id0 = 0, sv = adapter.getCount(); id0 < sv; id0++) {
        // Item text is always one of the four digit strings added above, so parseInt cannot fail
        // here.
        int divam = Integer.parseInt((String) adapter.getItem(id0));
        if (divam == siv) {
          spner.setSelection(id0);
          break;
        }
      }
    } catch (Throwable e) {
      AppData.SCH2(e.toString());
      return;
    }

  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Re-runs the base class auto-resize on every layout pass.
    LayoutAutoResizeing();
  }

  @Override
  protected void OnLayoutInitialAfter() {
    // The spinner is filled here rather than in the constructor; InData later reads its selected
    // position.
    SpinnerSet();
    Object obj = pappPointa.m_axBroad2.GetInterManageView("zallavan.aruq2017.broadsupport2.Br2CompassMaininput");
    // While the compass input view is open, the user is shown a notice and the panel is cancelled
    // when the dialog is dismissed.
    if (obj != null) {
      JAlertDialog2.showHaiDismiss(pappPointa, "確認",
              "コンパス使用中のため変更できません。",
              new Dismiss2() {
                @Override
                public void DissmasFunction(Bundle bnd, boolean type) {
                  OnCancel();
                }
              });
    }
    int value0 = AppData.m_Configsys.GetPropInt("点連番持続モード");
    m_radiio_Apexrenbangrp.setCheckIndexa(value0);
  }

  /**
   * Builds a format with a string slot followed by a zero-padded number of the configured width.
   * For example, a width of 3 gives "%s%03d" and a width of 0 gives "%s%01d". Returns "" if
   * reading the config throws.
   */
  public static String GetformatTenketa() {
    try {
      int siv = AppData.m_Configsys.GetPropInt("点名桁数");
      if (siv == 0) siv = 1;
      String format = String.format("%s%d%s", "%s%0", siv, "d");
      return format;
    } catch (Throwable e) {
      AppData.SCH2(e.toString());
    }
    return "";
  }

  /**
   * Normalizes a prefix before it is stored: newlines are removed, ASCII commas become full-width
   * commas, and the '−' character becomes an ASCII hyphen.
   */
  protected String StringContentNaiyoSyuusei(String orgin) {
    String retzukei = orgin;

    retzukei = retzukei.replace("\n", "");
    retzukei = retzukei.replace(",", "，");

    retzukei = retzukei.replaceAll("\\−", "-");

    return retzukei;
  }

  /**
   * Offers max as the new running number, compared with the document value that InData has just
   * stored. If they are equal, only a notice is shown. If the current value is 12 and max is 8,
   * the user must confirm the lower number first. If the current value is 5 and max is 8, the
   * field becomes 8 at once. A non-null kashira also replaces the vertex prefix field; the
   * document itself is only updated by the next InData.
   */
  protected void MaxTenBan_ChangeMessage(String kashira, int max) {
    EditText teruusu = (EditText) findViewById(R.id.br_chibantenme_bango);
    if (AppData2.m_MainDocument.m_TenmeiIncriRenban == max) {
      Toast.makeText(pappPointa, "番号は現在の入力値と同一です", Toast.LENGTH_SHORT).show();
    }
    else
        if (AppData2.m_MainDocument.m_TenmeiIncriRenban > max) {
      String mess1 = String.format("番号が現在の番号より小さい、[%d]になります。\nよろしいですか？", max);
      JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", mess1, "はい", "キャンセル", (bundle, apn) -> {
        boolean ok = JAlertDialog2.isOk(bundle, apn);
        if (ok) {
          teruusu.setText(String.valueOf(max));
          Toast.makeText(pappPointa, "入力値を更新しました", Toast.LENGTH_SHORT).show();
          if( kashira!=null) {
            ((EditText) findViewById(R.id.br_chibantenme_tenkashira)).setText(kashira);
          }
        }
        else {
          Toast.makeText(pappPointa, "キャンセルしました", Toast.LENGTH_SHORT).show();
        }
      });

    }
    else {
      teruusu.setText(String.valueOf(max));
      Toast.makeText(pappPointa, "入力値を更新しました", Toast.LENGTH_SHORT).show();
      if( kashira!=null) {
        ((EditText) findViewById(R.id.br_chibantenme_tenkashira)).setText(kashira);
      }
    }


  }
  @Override
  public void onClick(View v) {
    int id = v.getId();
    InputMethodManager imm = (InputMethodManager) pappPointa.getSystemService(Context.INPUT_METHOD_SERVICE);
    // The soft keyboard is hidden before any dialog or menu appears.
    imm.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    if (id == R.id.br_chibantenme_tenrembansch2) {

      // Saves the current fields first, so the comparison in MaxTenBan_ChangeMessage uses the
      // number just typed.
      if (!InData()) return;

      // Maps each point-name prefix found in drawing 0 to a number, which the menu labels as the
      // next number for that prefix. The entries are sorted before being listed.
      HashMap<String, Integer> root1 = jbaseTenName.getMaxTennameBySI(AppData2.GetZukeidata(0).m_ZData);
      if (root1 == null) return;

      final jbaseTenName.HshmapResult_StringInteger[] array_modori = jbaseTenName.HashSortByStringInteger(root1, true);
      if (array_modori == null) return;

      // Context menu listing each prefix with its next number
      v.setOnCreateContextMenuListener(new ActzContextMenuSupport.OnCreateContextMenuListener2(null) {
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

          String sozaitext;
          int sv = array_modori.length;
          for (int id1 = 0; id1 < sv; id1++) {

            // An empty prefix is shown as "(なし)" so that its menu row is not blank.
            if (array_modori[id1].m_key.compareTo("") == 0) {
              sozaitext = "(なし)";
            } else {
              sozaitext = array_modori[id1].m_key;
            }
            String temetitle = String.format("[%s] 次番 %d", sozaitext, array_modori[id1].m_value);

            // The row index is passed as the callback payload; CallbackJump uses it to pick that
            // prefix and number from array_modori.
            pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, temetitle, 2400, 0, new Integer(id1), new ActzContextMenuSupport.JActivityContextMenuCallback() {
              @Override
              public void CallbackJump(Object a) {
                try {
                  Integer idm = (Integer) a;
                  if (idm != null) {
                    MaxTenBan_ChangeMessage(array_modori[idm.intValue()].m_key, array_modori[idm.intValue()].m_value);
                  }
                } catch (Throwable e) {
                  AppData.SCH2(e.toString());
                }
              }
            }
            );

          }

        }
      });
      // The listener is attached only to open the menu through a synthetic long click, then
      // removed so that ordinary long presses on the button show no menu.
      v.performLongClick();
      v.setOnCreateContextMenuListener(null);


    }
    else if (id == R.id.br_chibantenme_tenrembansch3) {
      m_Debug++;
      // InData stores the vertex prefix, so the config read on the next line reflects what was
      // typed.
      if (!InData()) return;

      final String tarkashira = AppData.m_Configsys.GetPropString("p頂点名頭文字");

        EditText teruusu = (EditText) findViewById(R.id.br_chibantenme_tenkashira);

        String mess1 = String.format("既存図面の頭文字(%s)から最大点番をサーチします。", tarkashira);
        JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", mess1, "はい", "キャンセル", (bundle, apn) -> {
          boolean ok = JAlertDialog2.isOk(bundle, apn);
          if (ok) {

            if (!InData()) return;

            HashMap<String, Integer> root1 = jbaseTenName.getMaxTennameBySI(AppData2.GetZukeidata(0).m_ZData);
            if (root1 == null) return;

            final jbaseTenName.HshmapResult_StringInteger[] array_modori = jbaseTenName.HashSortByStringInteger(root1, true);
            if (array_modori == null) return;

            int cnt;
            int sv = array_modori.length;

            for (cnt = 0; cnt < sv; cnt++) {
              // Only an exact match on the stored prefix counts; if no entry matches, the loop
              // ends with cnt equal to sv.
              if( array_modori[cnt].m_key.compareTo(tarkashira)==0) {
                // Passing null leaves the prefix field unchanged and only offers the number.
                MaxTenBan_ChangeMessage(null, array_modori[cnt].m_value);
                break;
              }
            }

            if( cnt==sv) {
              Toast.makeText(pappPointa, "該当点名がありません。\nハイフンやスペース違いをご確認ください", Toast.LENGTH_LONG).show();
            }

          }
        });

    }
    else if (id == R.id.br_chibantenme_tenrembansch) {
      String mess1 = "既存図面の点名から最大点番をサーチします。";
      JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", mess1, "はい", "キャンセル", (bundle, apn) -> {
        boolean ok = JAlertDialog2.isOk(bundle, apn);
        if (ok) {

          if (!InData()) return;

          IOJZukeiContent oneZuke = AppData2.GetZukeidata(0);
          JInteger maxzukebn = new JInteger();
          JInteger dmy1 = new JInteger();
          JInteger dmy2 = new JInteger();

          // Fills maxzukebn with the highest number in drawing 0; the config flag is passed
          // through to that search.
          oneZuke.GetMaxBangoFromAllVector(maxzukebn, dmy1, dmy2, AppData.m_Configsys.GetPropBoolean("tanname_renban_start0"));

          EditText teruusu = (EditText) findViewById(R.id.br_chibantenme_bango);
          // The suggestion is one past the highest used number. For example, a highest number of
          // 20 gives 21. The three-way comparison that follows mirrors MaxTenBan_ChangeMessage but
          // never touches the prefix.
          int renban = maxzukebn.GetValue() + 1;
          if (AppData2.m_MainDocument.m_TenmeiIncriRenban == renban) {
            Toast.makeText(pappPointa, "番号は現在の入力値と同一です", Toast.LENGTH_SHORT).show();
          }
          else if (AppData2.m_MainDocument.m_TenmeiIncriRenban > renban) {
            String mess2 = String.format("番号が現在の番号より小さい、[%d]になります。\nよろしいですか？", renban);
            JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", mess2, "はい", "キャンセル", (innerBundle, innerOk) -> {
              boolean innerResult = JAlertDialog2.isOk(innerBundle, innerOk);
              if (innerResult) {
                teruusu.setText(String.valueOf(renban));
                Toast.makeText(pappPointa, "入力値を更新しました", Toast.LENGTH_SHORT).show();
              }
              else {
                Toast.makeText(pappPointa, "キャンセルしました", Toast.LENGTH_SHORT).show();
              }
            });

          }
          else {
            Toast.makeText(pappPointa, "入力値を更新しました", Toast.LENGTH_SHORT).show();

            teruusu.setText(String.valueOf(renban));
          }
        }


      });
    }
    else if( id==R.id.idok){
      if (!InData()) return;

      OnOK();
    }
  }

  /**
   * Returns false and saves nothing if the number field is not an integer. Otherwise it writes all
   * fields to the config and the document and persists the config. The search buttons also call
   * it, so settings are saved even if the user later cancels the search.
   */
  protected boolean InData() {
    int i;
    String pgnkashira = ((TextView) findViewById(R.id.br_chibantenme_pgnkashira)).getText().toString();
    String linenkashira = ((TextView) findViewById(R.id.br_chibantenme_linekashira)).getText().toString();
    String tenpunnkashira = ((TextView) findViewById(R.id.br_chibantenme_tenkashira)).getText().toString();

    String bangootext = ((TextView) findViewById(R.id.br_chibantenme_bango)).getText().toString();
    if (!jbase.IntCheck(bangootext)) {
      Toast.makeText(pappPointa, "番号の値が不正値です", Toast.LENGTH_SHORT).show();
      return false;
    }
    // Spinner position 0 holds "1", so position plus one gives the digit count.
    int keta = ((Spinner) findViewById(R.id.spinner1)).getSelectedItemPosition() + 1;

    i = tenpunnkashira.indexOf("−");
    tenpunnkashira = StringContentNaiyoSyuusei(tenpunnkashira);
    i = tenpunnkashira.indexOf("−");

    linenkashira = StringContentNaiyoSyuusei(linenkashira);

    pgnkashira = StringContentNaiyoSyuusei(pgnkashira);


    AppData.m_Configsys.SetPropVal("点名桁数", String.valueOf(keta));
    AppData.m_Configsys.SetPropVal("p頂点名頭文字", tenpunnkashira);
    AppData.m_Configsys.SetPropVal("p路線名頭文字", linenkashira);
    AppData.m_Configsys.SetPropVal("p地番名頭文字", pgnkashira);

    AppData2.m_MainDocument.m_TenmeiIncriRenban = Integer.parseInt(bangootext);

    // Changing the running number from the value shown at opening clears the undo history.
    if (AppData2.m_MainDocument.m_TenmeiIncriRenban != m_frontRenban) {
      AppData2.m_undoSystemControl.clearM(true);
    }

    int value0 = m_radiio_Apexrenbangrp.getCheckIndexa();
    AppData.m_Configsys.SetPropVal("点連番持続モード", String.valueOf(value0));

    // The config changes above take effect in memory first; this call persists them.
    AppData.m_Configsys.SaveMap();


    return true;
  }

  @Override
  public void OnCancel() {
    // Closes the panel without saving; any earlier InData call has already stored its values.
    m_parentKanriClass2.popView();
  }

  @Override
  public void OnOK() {
    String format = GetformatTenketa();
    // Reached only after InData succeeds, so closing here keeps the saved settings.
    m_parentKanriClass2.popView();
  }
}
