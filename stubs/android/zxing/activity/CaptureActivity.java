package zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the barcode scanner screen (zxing's CaptureActivity), whose camera is a device:
 * a plain placeholder screen. Callers read the scanned code from the "result" extra of its
 * activity result, which the host delivers in runs and tests.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView placeholder = new TextView(this);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setText("扫描条码");
        setContentView(placeholder);
    }
}
