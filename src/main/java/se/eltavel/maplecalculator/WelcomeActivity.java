package se.eltavel.maplecalculator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class WelcomeActivity extends AppCompatActivity {
    double delay;
    double x;
    TextView text;
    private Handler handler;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick reposts itself every 100 ms while the screen is shown. After 20 ticks
            // (about 2 s) the text alpha follows |sin(x)|, with x falling 0.1 per tick, so one
            // fade in and out takes about 31 ticks.
            delay += 1;

            if (delay >= 20) {
                x -= 0.1f;
                text.setAlpha((float) Math.abs(Math.sin(x)));
            }
            handler.postDelayed(this, 100);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        text = findViewById(R.id.textView_continue);

        text.setAlpha(0f);
        handler = new Handler();
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 100);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        handler.postDelayed(runnable, 100);
    }

    public void newActivity(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
