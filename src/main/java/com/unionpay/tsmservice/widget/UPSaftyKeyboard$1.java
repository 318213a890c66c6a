/*
 * Routes Handler messages to the keyboard's show, hide and editor-changed listeners, using the
 * keyboard instance given to the constructor.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

final class UPSaftyKeyboard$1 implements Handler.Callback {
	final UPSaftyKeyboard keyboard;

	UPSaftyKeyboard$1(UPSaftyKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	// 0: keyboard shown, 1: keyboard hidden, 2: active editor changed
	@Override
	public final boolean handleMessage(Message message) {
		boolean handled = true;
		switch(message.what) {
			case 0: {
				if(this.keyboard.showListener != null) {
					this.keyboard.showListener.onShow();
				}

				return handled;
			}
			case 1: {
				if(this.keyboard.hideListener != null) {
					this.keyboard.hideListener.onHide();
				}

				UPSaftyKeyboard.access$21100(this.keyboard);
				return handled;
			}
			case 2: {
				if(this.keyboard.editorChangedListener != null) {
					// The index from arg1 is stored only when a listener is registered, so without
					// one editorIndex keeps its old value.
					this.keyboard.editorIndex = message.arg1;
					this.keyboard.editorChangedListener.onEditorChanged(this.keyboard.editorIndex);
				}

				return handled;
			}
		}

		// For any other what value, returning false lets the Handler run its own handleMessage.
		handled = false;
		return handled;
	}
}
