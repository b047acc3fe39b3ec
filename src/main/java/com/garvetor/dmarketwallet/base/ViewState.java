package com.garvetor.dmarketwallet.base;

/**
 * Implement this interface to explain what data is available to observe in view.
 */
public interface ViewState {}
