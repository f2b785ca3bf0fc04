// Stand-in for the other installed programs that Div01 and Div02 embed or start: a tiny
// activity that shows its own class name and the extras it was given, and keeps the last key
// that it was given.
package standin;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.TreeSet;

public class StubApp extends Activity {
	public KeyEvent lastKey;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		StringBuilder sb = new StringBuilder(getClass().getName());
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : new TreeSet<>(extras.keySet())) {
				sb.append('\n').append(key).append('=').append(extras.get(key));
			}
		}
		TextView text = new TextView(this);
		text.setText(sb);
		setContentView(text);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		lastKey = event;
		return super.dispatchKeyEvent(event);
	}
}
