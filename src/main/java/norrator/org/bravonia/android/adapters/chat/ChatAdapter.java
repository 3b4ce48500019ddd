/*
 * Renders chat history as bubbles, choosing an incoming or outgoing bubble layout for each message
 * from its type. getItemViewType maps every entry to 0 or 1, and onCreateViewHolder inflates the
 * layout for that number. onBindViewHolder then fills the one shared holder class with the message
 * text and its creation time.
 */
package norrator.org.bravonia.android.adapters.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.bravonia.norrator.android.R;

import norrator.org.bravonia.android.api.response.ChatHistoryResponse;
import norrator.org.bravonia.android.utils.BoundedLinearLayout;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; the item count, view types and binding all read it directly.
     */
    private List<ChatHistoryResponse.DataBean.ChatHistoryBean> chatHistoryBeen;

    public ChatAdapter(List<ChatHistoryResponse.DataBean.ChatHistoryBean> chatHistoryBeen) {
        this.chatHistoryBeen = chatHistoryBeen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // getItemViewType returns only 0 or 1, so one of these two branches always runs and the
        // view is set.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_bubble_outgoing, parent, false);
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_bubble_incoming, parent, false);
        }
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The created_at value is shown as the raw string, without any formatting.
        ChatHistoryResponse.DataBean.ChatHistoryBean chatHistoryBean = chatHistoryBeen.get(position);
        ((ChatViewHolder) holder).setMessage(chatHistoryBean.getMessage());
        ((ChatViewHolder) holder).setTimeStamp(chatHistoryBean.getCreated_at());
    }

    @Override
    public int getItemViewType(int position) {
        // The match ignores case: 'receiver' or 'Receiver' gives 1, the incoming bubble, and any
        // other type, such as 'sender', gives 0, the outgoing bubble.
        if (chatHistoryBeen.get(position).getType().equalsIgnoreCase("receiver")) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return chatHistoryBeen.size();
    }

    /**
     * One holder class serves both bubble layouts because they share the same view ids.
     */
    class ChatViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.holder_layout)
        BoundedLinearLayout holderLayout;
        @BindView(R.id.timeStamp)
        TextView timeStamp;
        @BindView(R.id.msg)
        TextView msg;

        private void setTimeStamp(String content) {
            timeStamp.setText(content);
        }

        private void setMessage(String content) {
            msg.setText(content);
        }

        ChatViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
