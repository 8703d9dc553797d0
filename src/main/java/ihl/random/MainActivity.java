/*
 * Wires each of the three menu buttons, through one helper, to a listener that starts the given
 * screen class and then finishes this activity.
 */
package ihl.random;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Main menu opened by the splash: one button for each draw. Each button starts its screen and
 * finishes the menu; the screens come back to a new one.
 */
public class MainActivity extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		open(R.id.buttonNum,Num.class);
		open(R.id.buttonItem,AddItem.class);
		open(R.id.buttonGift,Gift.class);
	}

	/**
	 * The lookup needs the layout that onCreate sets first; if there is no such button,
	 * findViewById gives null and setting the listener throws.
	 */
	private void open(int buttonId,final Class<?> screen)
	{
		Button button = findViewById(buttonId);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(MainActivity.this,screen);
				startActivity(intent);
				finish();
			}
		});
	}
}
