package com.company.model;

/**
 * Element of the list that Word.segment returns.
 */
public class SimToken {
}
