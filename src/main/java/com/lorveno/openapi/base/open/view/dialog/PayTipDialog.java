/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lorveno.openapi.base.open.view.dialog;

class PayTipDialog {
}
