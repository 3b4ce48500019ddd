package norrator.org.bravonia.android.activities.test;

import android.os.Bundle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.activities.base.BaseActivity;

public class PercentageViewDivideActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_percentage_view_divide);

        // The brackets form a character class, so they match any single character from that set,
        // followed by six digits. For the sample text, group() yields a space plus "123456".
        Pattern p = Pattern.compile("[Example\\sAcademy\\sis\\s](\\d{6})");

        Matcher m = p.matcher("Dear Ravi,\n" +
                "Your OTP for Example Academy is 123456.\n" +
                "Please enter this OTP in.org.bravonia.android.in.org.bravonia.android.in.org.bravonia.android.norrator the mobile app to proceed.\n" +
                "Thank you.");

        while (m.find()) {
            System.out.println(m.group());
        }
    }
}
