/*
 * Wraps four double arithmetic operations; dividing by zero gives infinity or NaN, not an
 * exception.
 */
package com.rennofen.android.utils;

public class Calculator {

	public double divide(double a, double b) {
		return a/b;
	}

	public double substract(double a ,double b){
		return a-b;
	}

	public double sum(double a, double b) {
		return a+b;
	}

	public double multiply(double a, double b) {
		return a*b;
	}
}
