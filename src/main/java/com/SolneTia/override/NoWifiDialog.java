/*
 * Dialog that uses the loding_dialog style and sets the no_wifi_dialog layout as its content when
 * constructed.
 */
package com.SolneTia.override;

import android.app.Dialog;
import android.content.Context;

import com.SolneTia.activity.R;

/*
 *提示wifi是否开启
 */
public class NoWifiDialog extends Dialog{
    public NoWifiDialog(Context context) {
        super(context,R.style.loding_dialog);
        this.setContentView(R.layout.no_wifi_dialog);
    }
}
