/*
 * Finds the time-stamp text, the message text and the bounded layout of a chat bubble and assigns
 * them to a chat holder, nulling them again in unbind. Unbind works once per instance; a repeat
 * call throws because the target reference was already dropped.
 */
package norrator.org.bravonia.android.adapters.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.utils.BoundedLinearLayout;

public class ChatAdapter$ChatViewHolder_ViewBinding implements Unbinder {
  private ChatAdapter.ChatViewHolder target;

  public ChatAdapter$ChatViewHolder_ViewBinding(ChatAdapter.ChatViewHolder target, View source) {
    this.target = target;

    // Both the incoming and the outgoing bubble layouts reach this constructor, so each must
    // contain all three ids or the lookup throws.
    target.timeStamp = Utils.findRequiredViewAsType(source, R.id.timeStamp, "field 'timeStamp'", TextView.class);
    target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", TextView.class);
    target.holderLayout = Utils.findRequiredViewAsType(source, R.id.holder_layout, "field 'holderLayout'", BoundedLinearLayout.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.ChatViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeStamp = null;
    target.msg = null;
    target.holderLayout = null;
  }
}
