package com.jalvavan.filter;

/**
 * Butterworth低通IIR滤波器
 *
 * design() builds an order-n Butterworth low-pass by the bilinear transform, as a cascade of
 * second-order sections plus one first-order section when n is odd. The gain at 0 Hz is 1, at the
 * cut-off 1/√2, and falls by 6n dB per octave above it. filter() takes one sample at a time.
 */
public class IirFilter {

	private int			sampleRate;
	// per section: b0, b1, b2, a1, a2 (a0 normalised to 1)
	private double[][]	coefficients	= new double[0][];
	// per section: the two delayed values of its direct form II transposed state
	private double[][]	state			= new double[0][];

	public IirFilter(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	/**
	 * 设计滤波器（可重复调用，重设系数与状态）
	 *
	 * @param order		阶数（1..15）
	 * @param sampleRate	采样频率（Hz）
	 * @param cutoffHz	截止频率（Hz，小于采样频率的一半）
	 */
	public void design(int order, int sampleRate, int cutoffHz) {
		this.sampleRate = sampleRate;
		double k = Math.tan(Math.PI * cutoffHz / sampleRate);
		int pairs = order / 2;
		boolean odd = order % 2 == 1;
		double[][] c = new double[pairs + (odd ? 1 : 0)][];
		for (int m = 0; m < pairs; m++) {
			// The poles of a pair lie at ±angle from the negative real axis of the s-plane.
			double angle = odd ? Math.PI * (m + 1) / order : Math.PI * (2 * m + 1) / (2.0 * order);
			double q = 1 / (2 * Math.cos(angle));
			double norm = 1 / (1 + k / q + k * k);
			double b0 = k * k * norm;
			c[m] = new double[] { b0, 2 * b0, b0, 2 * (k * k - 1) * norm, (1 - k / q + k * k) * norm };
		}
		if (odd) {
			double norm = 1 / (1 + k);
			c[pairs] = new double[] { k * norm, k * norm, 0, (k - 1) * norm, 0 };
		}
		coefficients = c;
		state = new double[c.length][2];
	}

	/**
	 * 滤波一个采样点
	 */
	public double filter(double sample) {
		double x = sample;
		for (int i = 0; i < coefficients.length; i++) {
			double[] c = coefficients[i];
			double[] s = state[i];
			double y = c[0] * x + s[0];
			s[0] = c[1] * x - c[3] * y + s[1];
			s[1] = c[2] * x - c[4] * y;
			x = y;
		}
		return x;
	}
}
