// Stand-in for AwesomeValidation's ValidationStyle: where a failed field shows its error.
package com.basgeekball.awesomevalidation;

public enum ValidationStyle {
    BASIC,
    TEXT_INPUT_LAYOUT
}
