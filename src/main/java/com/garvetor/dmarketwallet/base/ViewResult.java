package com.garvetor.dmarketwallet.base;

/**
 * Contract for results of a view, e.g. navigation actions.
 */
public interface ViewResult {}
