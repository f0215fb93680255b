/*
 * Builds a dialog whose three bars hold the red, green and blue channels of a start colour. Every
 * bar change, whether by the user or by code, repaints the swatch from getColor. OK and Cancel
 * each call the listener first and then dismiss.
 */
package com.simple.basic.app.games.nature.photo.collage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

/**
 * Picks a colour with red, green and blue bars beside a swatch of it. OK hands the colour to the
 * listener, Cancel only tells it.
 */
public class ColorPickerDialog extends Dialog {

	public interface ColorPickerListener {
		void onOk(ColorPickerDialog dialog, int color);

		void onCancel(ColorPickerDialog dialog);
	}

	private final SeekBar redBar, greenBar, blueBar;
	private final View swatch;

	public ColorPickerDialog(Context context, int color, final ColorPickerListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.colorpicker);
		swatch = findViewById(R.id.swatch);
		redBar = (SeekBar) findViewById(R.id.red);
		greenBar = (SeekBar) findViewById(R.id.green);
		blueBar = (SeekBar) findViewById(R.id.blue);
		// Only the channels are copied, so the alpha of the given colour is dropped and every
		// colour handed back is opaque.
		redBar.setProgress(Color.red(color));
		greenBar.setProgress(Color.green(color));
		blueBar.setProgress(Color.blue(color));
		// The bars were set before their listener existed, so the swatch has to be painted here
		// once by hand.
		swatch.setBackgroundColor(getColor());

		OnSeekBarChangeListener barListener = new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				swatch.setBackgroundColor(getColor());
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) { }

			@Override
			public void onStopTrackingTouch(SeekBar bar) { }
		};
		redBar.setOnSeekBarChangeListener(barListener);
		greenBar.setOnSeekBarChangeListener(barListener);
		blueBar.setOnSeekBarChangeListener(barListener);

		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, so it still sees the dialog open.
				listener.onOk(ColorPickerDialog.this, getColor());
				dismiss();
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancel(ColorPickerDialog.this);
				dismiss();
			}
		});
	}

	private int getColor() {
		// Color.rgb fills alpha with 255, so bars at 0, 0 and 255 give opaque pure blue.
		return Color.rgb(redBar.getProgress(), greenBar.getProgress(), blueBar.getProgress());
	}
}
