/*
 * Turns five fixed gradient stops into flat float arrays. initColors writes each stop's centerX,
 * centerY and radius into positions (3 per stop), and the steps and mode colors into colors and
 * endColors as RGBA in 0..1 (4 per stop). rotateStops moves the stop centers and reruns
 * initColors. The getters return these live arrays, so holders of them see each update in place.
 */
package app.ui;

import android.graphics.Color;

import app.colorball.ArcSpec;

public class GradientPalette {
	private final float[] backgroundColor = new float[4];
	private final float[] colors = new float[20];
	private final ArcSpec[] colorStops = new ArcSpec[]{
			new ArcSpec(0, 0.3f, 1, 0xFF5ED8FF, 0),//100
			new ArcSpec(0, 1, 0.9f, 0xFF4F5FFA, 0),//90
			new ArcSpec(1, 0.8f, 0.9f, 0xFFEF6A68, 0),//90
			new ArcSpec(1, 0.5f, 0.9f, 0xFFEAB36E),//90
			new ArcSpec(1, 0.25f, 0.7f, 0xFF4F5FFA) // 70
	};
	private final float[] endColors = new float[20];
	// Export data
	private final float[] positions = new float[15];


	public GradientPalette() {
		initColors();
	}


	private void initColors() {
		// The bound 5 is tied to the array sizes: 20 is 5 stops × 4 channels and 15 is 5 stops × 3
		// values, so adding a stop means changing all three.
		for (int i = 0; i < 5; i++) {
			positions[i * 3] = colorStops[i].centerX;
			positions[i * 3 + 1] = colorStops[i].centerY;
			positions[i * 3 + 2] = colorStops[i].radius;
			// Each channel byte is scaled to 0..1, e.g. an alpha of 0xFF gives 255 / 255 = 1.0.
			colors[i * 4] = Color.red(colorStops[i].steps) / 255f;
			colors[i * 4 + 1] = Color.green(colorStops[i].steps) / 255f;
			colors[i * 4 + 2] = Color.blue(colorStops[i].steps) / 255f;
			colors[i * 4 + 3] = Color.alpha(colorStops[i].steps) / 255f;
			endColors[i * 4] = Color.red(colorStops[i].mode) / 255f;
			endColors[i * 4 + 1] = Color.green(colorStops[i].mode) / 255f;
			endColors[i * 4 + 2] = Color.blue(colorStops[i].mode) / 255f;
			endColors[i * 4 + 3] = Color.alpha(colorStops[i].mode) / 255f;
		}
		// Every channel of 0x000 is 0, so the background is always {0, 0, 0, 0}, fully transparent
		// black.
		backgroundColor[0] = Color.red(0x000) / 255f;
		backgroundColor[1] = Color.green(0x000) / 255f;
		backgroundColor[2] = Color.blue(0x000) / 255f;
		backgroundColor[3] = Color.alpha(0x000) / 255f;
	}

	private float[] rotatePoint(float x, float y, float cx, float cy, float angle) {
		double s, c;
		// Rotates (x, y) about (cx, cy) by angle degrees; s holds the new x and c the new y.
		// Example: (1, 0.5) about (0.5, 0.5) by 90° gives (0.5, 1.0).
		s = Math.cos(Math.toRadians(angle)) * (x - cx) - Math.sin(Math.toRadians(angle)) * (y - cy) + cx;
		c = Math.sin(Math.toRadians(angle)) * (x - cx) + Math.cos(Math.toRadians(angle)) * (y - cy) + cy;
		return new float[]{(float) s, (float) c};
	}

	public float[] getBackgroundColor() {
		return backgroundColor;
	}

	public float[] getColors() {
		return colors;
	}

	public float[] getEndColors() {
		return endColors;
	}

	public float[] getPositions() {
		return positions;
	}

	private int mode = 1;

	public void rotateStops() {
		float centerX = 0.5f;
		float centerY = 0.5f;
		// Stop 1 turns 0.5° per call and the others 1°. The ArcSpec objects are changed in place,
		// so the rotation builds up across calls.
		float[] ret = rotatePoint(colorStops[0].centerX, colorStops[0].centerY, centerX, centerY, 1);
		colorStops[0].centerX = ret[0];
		colorStops[0].centerY = ret[1];
		ret = rotatePoint(colorStops[1].centerX, colorStops[1].centerY, centerX, centerY, 0.5f);
		colorStops[1].centerX = ret[0];
		colorStops[1].centerY = ret[1];
		ret = rotatePoint(colorStops[2].centerX, colorStops[2].centerY, centerX, centerY, 1);
		colorStops[2].centerX = ret[0];
		colorStops[2].centerY = ret[1];
		ret = rotatePoint(colorStops[3].centerX, colorStops[3].centerY, centerX, centerY, 1);
		colorStops[3].centerX = ret[0];
		colorStops[3].centerY = ret[1];
		ret = rotatePoint(colorStops[4].centerX, colorStops[4].centerY, centerX, centerY, 1);
		colorStops[4].centerX = ret[0];
		colorStops[4].centerY = ret[1];
		// Regenerate positions data
		initColors();
	}
}
