/*
 * Compat activity that only sets the activity_gettimeaccess_lib_main layout as its content.
 */
package be.solvifen.time;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity
{
@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gettimeaccess_lib_main);
    }
}
