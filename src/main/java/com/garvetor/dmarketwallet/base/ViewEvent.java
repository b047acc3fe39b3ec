package com.garvetor.dmarketwallet.base;

/**
 * Extend this class to describe what events may happen in view during its lifecycle.
 */
public abstract class ViewEvent {}
