package com.chartboost.sdk;

/** Stand-in for the Chartboost ad SDK's listener: with no ads there is nothing to hear. */
public abstract class ChartboostDelegate {
}
