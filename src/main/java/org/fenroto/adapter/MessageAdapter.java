/*
 * Turns a shared list of chat messages into RecyclerView rows of eight kinds, chosen by each
 * message's getPosition() value (0 text, 1 status line, 2 received file request, 3 sent file
 * request, 4 file form, 5 image preview, 6 audio preview, 7 transfer notice). onCreateViewHolder
 * inflates a layout and holder per kind, and onBindViewHolder fills it and attaches per-row
 * listeners that send broadcasts or call back into the host activity. Text and request rows share
 * one click and one long-click listener, which find their item through recyclerView and messages,
 * so both fields must stay in step with what is on screen. insertHashtag edits the input field for
 * the long-click path.
 */
package org.fenroto.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import org.fenroto.R;
import org.fenroto.audio.AudioPlayerController;
import org.fenroto.listeners.ChatActions;
import org.fenroto.emoji.EmojiTextView;
import org.fenroto.graphics.StickerImageSpan;
import org.fenroto.graphics.StickerResourceLookup;
import org.fenroto.model.ChatMessage;
import org.fenroto.model.ItemHistory;
import org.fenroto.prefs.UserPrefs;
import org.fenroto.util.Utils;
import de.hdodenhof.circleimageview.CircleImageView;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * The caller's list, held by reference: rows read from it on every bind, and the cancel listener
   * removes items from it directly, so its order must match adapter positions.
   */
  LinkedList<ChatMessage> messages;
  /**
   * Needed by the shared click listeners to turn a tapped view back into an adapter position.
   */
  RecyclerView recyclerView;
  private EditText inputField;
  /**
   * Receives send, image preview and copy requests from the listeners; stays null if the context
   * does not implement ChatActions.
   */
  ChatActions chatHost;
  /**
   * Its tag is passed along with each message resent by a tap.
   */
  ItemHistory chatSession;

  /**
   * Read once here for the font size and on each long press for the copy mode setting.
   */
  UserPrefs preferences;
  Context context;

  /**
   * Font size level read once at construction: 1 small, 2 normal, 3 large; a later preference
   * change needs a new adapter.
   */
  private Integer textSizeLevel = 2;

  /**
   * Keeps the list, RecyclerView and input field by reference, then reads the font size before any
   * row is bound.
   */
  public MessageAdapter(Context context, LinkedList<ChatMessage> messages, RecyclerView recyclerView, EditText inputField, ItemHistory chatContact) {
    this.context = context;
    this.messages = messages;
    this.recyclerView = recyclerView;
    this.inputField = inputField;

    this.chatSession = chatContact;

    preferences = new UserPrefs(context);
    textSizeLevel = preferences.getFontSize();

    // The host callbacks exist only when the context is an activity implementing ChatActions; a
    // failed cast is swallowed and leaves chatHost null.
    try {
      chatHost = (ChatActions) context;
    } catch (ClassCastException e) {
    }
  }

  @Override
  public int getItemCount() {
    return messages.size();
  }

  /**
   * Holder for type 0 text bubbles; every view is looked up once here so binding does no
   * findViewById calls.
   */
  class MessageViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout content;

    CircleImageView avatar;

    TextView sender;

    EmojiTextView message;

    TextView time;

    MessageViewHolder(View view) {
      super(view);

      this.content = view.findViewById(R.id.cm_content);
      this.avatar = view.findViewById(R.id.cm_avatar);
      this.sender = view.findViewById(R.id.cm_sender);
      this.message = view.findViewById(R.id.cm_message);
      this.time = view.findViewById(R.id.cm_time);
    }
  }

  class MiscViewHolder extends RecyclerView.ViewHolder {

    EmojiTextView text;

    MiscViewHolder(View view) {
      super(view);

      this.text = view.findViewById(R.id.m_text);
    }
  }

  /**
   * Holder for type 2 rows; its two buttons get new listeners on every bind because each row
   * carries a different message.
   */
  class RequestReceiveViewHolder extends RecyclerView.ViewHolder {

    TextView title;

    Button acceptButton;

    Button declineButton;

    RequestReceiveViewHolder(View view) {
      super(view);

      this.title = view.findViewById(R.id.rr_request_title);
      this.acceptButton = view.findViewById(R.id.rr_request_accept);
      this.declineButton = view.findViewById(R.id.rr_request_cancel);
    }
  }

  class RequestSendViewHolder extends RecyclerView.ViewHolder {

    TextView title;

    Button cancelButton;

    RequestSendViewHolder(View view) {
      super(view);

      this.title = view.findViewById(R.id.rs_request_title);
      this.cancelButton = view.findViewById(R.id.rs_request_cancel);
    }
  }

  /**
   * Holder for type 4 file forms; the send button's label and listener depend on the message
   * count.
   */
  class FileFormViewHolder extends RecyclerView.ViewHolder {

    Button sendButton;

    Button cancelButton;

    FileFormViewHolder(View view) {
      super(view);

      this.sendButton = view.findViewById(R.id.ff_send);
      this.cancelButton = view.findViewById(R.id.ff_cancel);
    }
  }

  /**
   * The message's getPosition() value doubles as the view type, so it must be one of 0 to 7 for a
   * row to be created, and -1 marks rows that are skipped when binding.
   */
  @Override
  public int getItemViewType(int position) {
    return (messages.get(position)).getPosition();
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  class ImageViewHolder extends RecyclerView.ViewHolder {

    CircleImageView avatar;
    FrameLayout imageContainer;
    ImageView imagePreview;
    ImageView validIcon;

    ImageViewHolder(View view) {
      super(view);

      this.avatar = view.findViewById(R.id.pi_avatar);
      this.imageContainer = view.findViewById(R.id.pi_image_content);
      this.imagePreview = view.findViewById(R.id.pi_image_preview);
      this.validIcon = view.findViewById(R.id.pi_image_valid);
    }
  }

  class AudioViewHolder extends RecyclerView.ViewHolder {

    CircleImageView avatar;
    RelativeLayout audioContent;
    ImageView playButton;
    SeekBar seekBar;
    TextView durationText;

    AudioViewHolder(View view) {
      super(view);

      this.avatar = view.findViewById(R.id.pa_avatar);
      this.audioContent = view.findViewById(R.id.pa_audio_content);
      this.playButton = view.findViewById(R.id.pa_play);
      this.seekBar = view.findViewById(R.id.pa_seekbar);
      this.durationText = view.findViewById(R.id.pa_timer_end);
    }
  }

  class TransferViewHolder extends RecyclerView.ViewHolder {

    TextView label;

    TransferViewHolder(View view) {
      super(view);

      this.label = view.findViewById(R.id.t_text);
    }
  }

  /**
   * One instance serves every row; it finds the tapped item at click time rather than holding a
   * message, so recycled views stay correct.
   */
  private View.OnClickListener itemClickListener = new MessageClickListener(this);

  /**
   * Long-tap handler for text messages and request bubbles.
   */
  private View.OnLongClickListener itemLongClickListener = new MessageLongClickListener(this);

  @Override
  @SuppressLint("InflateParams")
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    // Only types 0, 2 and 3 get both shared listeners; type 5 gets the click listener only, and
    // the other types react through their own buttons.
    if (type == 0) {
      View messageView = LayoutInflater.from(context).inflate(R.layout.chat_message, null);

      messageView.setOnClickListener(itemClickListener);
      messageView.setOnLongClickListener(itemLongClickListener);
      return new MessageViewHolder(messageView);
    }

    if (type == 1) {
      View messageView = LayoutInflater.from(context).inflate(R.layout.chat_misc, null);
      return new MiscViewHolder(messageView);
    }

    if (type == 2) {
      View messageView = LayoutInflater.from(context).inflate(R.layout.chat_request_receive, null);

      messageView.setOnClickListener(itemClickListener);
      messageView.setOnLongClickListener(itemLongClickListener);
      return new RequestReceiveViewHolder(messageView);
    }

    if (type == 3) {
      View messageView = LayoutInflater.from(context).inflate(R.layout.chat_request_send, null);

      messageView.setOnClickListener(itemClickListener);
      messageView.setOnLongClickListener(itemLongClickListener);
      return new RequestSendViewHolder(messageView);
    }

    if (type == 4) {
      View messageView = LayoutInflater.from(context).inflate(R.layout.chat_file_form, null);
      return new FileFormViewHolder(messageView);
    }

    if (type == 5) {
      View messageView = LayoutInflater.from(context).inflate(R.layout.chat_preview_image, null);

      // A tap here opens the image through the host; type 5 has no long-press action.
      messageView.setOnClickListener(itemClickListener);
      return new ImageViewHolder(messageView);
    }

    if (type == 6) {
      View messageView = LayoutInflater.from(context).inflate(R.layout.chat_preview_audio, null);
      return new AudioViewHolder(messageView);
    }

    if (type == 7) {
      View messageView = LayoutInflater.from(context).inflate(R.layout.chat_transfer, null);
      return new TransferViewHolder(messageView);
    }

    // Any type outside 0 to 7 yields no holder.
    return null;
  }

  /**
   * Fetches the message at the given list position and fills the holder by type.
   * Type 0: sets the sender name, message body, timestamp, avatar and background.
   * Type 1: displays a status message.
   */
  @SuppressLint({"RecyclerView", "SetTextI18n", "DefaultLocale"})
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
    ChatMessage message = messages.get(i);
    // A null entry or type -1 leaves the recycled holder showing whatever it held before.
    if ((message == null) || (getItemViewType(i) == -1)) return;

    // A level outside 1 to 3 sets no size, so the view keeps its current text size.
    if (getItemViewType(i) == 0) {
      // Apply the user-chosen text size to the message body
      if (textSizeLevel.intValue() == 1) {
        ((MessageViewHolder) holder).message.setTextSize(0, context.getResources().getDimension(R.dimen.message_font_small));
      } else if (textSizeLevel.intValue() == 2) {
        ((MessageViewHolder) holder).message.setTextSize(0, context.getResources().getDimension(R.dimen.message_font_normal));
      } else if (textSizeLevel.intValue() == 3) {
        ((MessageViewHolder) holder).message.setTextSize(0, context.getResources().getDimension(R.dimen.message_font_large));
      }

      // Fill the bubble with sender name, text body, and timestamp
      MessageViewHolder bubbleHolder = (MessageViewHolder) holder;
      // The sender label is filled from getText() and the body from getUser(); links in the body
      // are shown but not clickable.
      bubbleHolder.time.setText(message.getTime());
      bubbleHolder.sender.setText(message.getText());
      bubbleHolder.message.setText(message.getUser());
      bubbleHolder.message.setLinksClickable(false);

      // The channel id must be a hex color without "#"; a bad value makes parseColor throw, and
      // the catch falls back to black and the "m0" sticker.
      if (message.getRoomId() != null) {
        try {
          ((MessageViewHolder) holder).avatar.setCircleBackgroundColor(Color.parseColor("#" + message.getChannelId()));
          ((MessageViewHolder) holder).avatar.setImageResource(StickerResourceLookup.getResourceId(message.getRoomId().trim()));
        } catch (Exception e) {
          bubbleHolder.avatar.setCircleBackgroundColor(Color.parseColor("#000000"));
          bubbleHolder.avatar.setImageResource(StickerResourceLookup.getResourceId("m0"));
        }
      }

      // Selection wins over confirmation; only unselected, unconfirmed messages get the default
      // background.
      if (message.isSelected()) {
        bubbleHolder.content.setBackgroundResource(R.drawable.message_mentioned);
      } else if (message.isConfirmed()) {
        bubbleHolder.content.setBackgroundResource(R.drawable.message_self);
      } else {
        bubbleHolder.content.setBackgroundResource(R.drawable.message_background);
      }

    } else if (getItemViewType(i) == 1) {
      ((MiscViewHolder) holder).text.setText(message.getUser());
    } else if (getItemViewType(i) == 2) {
      // The prefix of the title comes from getText(), and accept and decline both hand the same
      // message to their broadcasts.
      RequestReceiveViewHolder request = (RequestReceiveViewHolder) holder;
      request.title.setText(message.getText() + " " + context.getResources().getString(R.string.file_request));
      request.acceptButton.setOnClickListener(new AcceptRequestListener(this, message));
      request.declineButton.setOnClickListener(new DeclineRequestListener(this, message));
    } else if (getItemViewType(i) == 3) {
      RequestSendViewHolder request = (RequestSendViewHolder) holder;
      request.title.setText(context.getResources().getString(R.string.file_request_waiting));
      // Position i is fixed at bind time and later used to remove the item, so it refers to the
      // list as it was at this bind.
      request.cancelButton.setOnClickListener(new CancelSendListener(this, message, i));
    } else if (getItemViewType(i) == 4) {
      // The count picks the form kind: 0 file, 1 gallery, 2 camera, 3 audio; other counts leave
      // the send button's label and listener unchanged, while cancel is always rebound.
      int count = message.getCount();
      // Label the send button according to the form type
      if (count == 0) {
        ((FileFormViewHolder) holder).sendButton.setText(context.getResources().getString(R.string.button_send_file));
        ((FileFormViewHolder) holder).sendButton.setOnClickListener(new SendFileClickListener(this, message));
      } else if (count == 1) {
        ((FileFormViewHolder) holder).sendButton.setText(context.getResources().getString(R.string.button_send_gallery));
        ((FileFormViewHolder) holder).sendButton.setOnClickListener(new SendGalleryClickListener(this, message));
      } else if (count == 2) {
        ((FileFormViewHolder) holder).sendButton.setText(context.getResources().getString(R.string.button_send_camera));
        ((FileFormViewHolder) holder).sendButton.setOnClickListener(new SendCameraClickListener(this, message));
      } else if (count == 3) {
        ((FileFormViewHolder) holder).sendButton.setText(context.getResources().getString(R.string.button_send_audio));
        ((FileFormViewHolder) holder).sendButton.setOnClickListener(new SendAudioClickListener(this, message));
      }
      ((FileFormViewHolder) holder).cancelButton.setOnClickListener(new SendFormClickListener(this, message));
    } else if (getItemViewType(i) == 5) {


      // getTitle() holds the image file path; count 0 shows the thumbnail alone, count 1 also
      // shows the check icon, and other counts touch neither.
      if ((message.getCount() == 0) || (message.getCount() == 1)) {
        ((ImageViewHolder) holder).imageContainer.setVisibility(View.VISIBLE);
        // Load a scaled-down thumbnail
        Bitmap thumbnail = loadThumbnail(message.getTitle(), 250, 250);
        ((ImageViewHolder) holder).imagePreview.setImageBitmap(thumbnail);
        // Both branches set visibility because the holder may be recycled from a row that showed
        // the icon.
        if (message.getCount() == 1) {
          ((ImageViewHolder) holder).validIcon.setVisibility(View.VISIBLE);
        } else {
          ((ImageViewHolder) holder).validIcon.setVisibility(View.GONE);
        }
      }

      // Without a room id the avatar is left as it was; returning is safe because nothing else
      // follows in this method.
      if (message.getRoomId() == null) return;

      try {
        ((ImageViewHolder) holder).avatar.setCircleBackgroundColor(Color.parseColor("#" + message.getChannelId()));
        ((ImageViewHolder) holder).avatar.setImageResource(StickerResourceLookup.getResourceId(message.getRoomId().trim()));
      } catch (Exception e) {
        ((ImageViewHolder) holder).avatar.setCircleBackgroundColor(Color.parseColor("#000000"));
        ((ImageViewHolder) holder).avatar.setImageResource(StickerResourceLookup.getResourceId("m0"));
      }
    } else if (getItemViewType(i) == 6) {
      // Only count 2 sets up playback; each bind creates a new controller loaded from getTitle()
      // and wired to this holder.
      if (message.getCount() == 2) {
        // Make the audio content visible
        ((AudioViewHolder) holder).audioContent.setVisibility(View.VISIBLE);
        // Display the audio duration in minutes and seconds (e.g., "00:30", "01:15")
        int seconds = getAudioDurationSeconds(context, message.getTitle());
        ((AudioViewHolder) holder).durationText.setText(
                String.format("%02d:%02d", seconds / 60, seconds % 60));
        // Set up the AudioPlayer and its callback
        AudioPlayerController audioPlayer = new AudioPlayerController();

        // The callback drives the play icon and seekbar; onDuration sets the seekbar's maximum, so
        // seekbar values and seekTo share the controller's units.
        audioPlayer.load(message.getTitle(), new AudioPlaybackCallback(this, holder));

        // Sync the SeekBar -> player seek position
        ((AudioViewHolder) holder).seekBar.setOnSeekBarChangeListener(new AudioSeekListener(this, holder, audioPlayer));
        // Play/pause toggle
        ((AudioViewHolder) holder).playButton.setOnClickListener(new AudioPlayToggleListener(this, audioPlayer));
      }

      // Same avatar rule as type 5: no room id means no avatar update.
      if (message.getRoomId() == null) return;

      try {
        ((AudioViewHolder) holder).avatar.setCircleBackgroundColor(Color.parseColor("#" + message.getChannelId()));
        ((AudioViewHolder) holder).avatar.setImageResource(StickerResourceLookup.getResourceId(message.getRoomId().trim()));
      } catch (Exception e) {
        ((AudioViewHolder) holder).avatar.setCircleBackgroundColor(Color.parseColor("#000000"));
        ((AudioViewHolder) holder).avatar.setImageResource(StickerResourceLookup.getResourceId("m0"));
      }
    } else if (getItemViewType(i) == 7) {
      ((TransferViewHolder) holder).label.setText(createPrefixedText(message.getUser(), R.drawable.item_image));
    }
  }

  /**
   * Replaces the current selection, or inserts at the caret, with "#", the converted text and a
   * trailing space.
   */
  public void insertHashtag(String message) {
    int selectionStart = inputField.getSelectionStart();
    int selectionEnd = inputField.getSelectionEnd();

    String text = "#" + Utils.stripMarkerPrefix(message) + " ";

    // Example: with the caret at 3 and text "#ab " of length 4, the text goes in at 3 and the
    // caret then moves to 7, just past the space.
    inputField.getText().replace(selectionStart, selectionEnd, text, 0, text.length());

    inputField.setSelection(selectionStart + text.length());
    inputField.clearComposingText();
    inputField.requestFocus();
  }

  /**
   * Gets the audio duration in seconds from a URI.
   */
  private static int getAudioDurationSeconds(Context context, String uriString) {
    // getTitle() is taken as a URI string and resolved through the context.
    Uri uri = Uri.parse(uriString);

    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

    mediaMetadataRetriever.setDataSource(context, uri);
    String durationString = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    // Its native resources and file descriptor are freed once the duration is read.
    try {
      mediaMetadataRetriever.release();
    } catch (IOException ignored) {
    }
    // extractMetadata returns null when there is no duration, and parseInt then throws a
    // NumberFormatException that reaches onBindViewHolder.
    int durationMillis = Integer.parseInt(durationString);

    // Seconds are truncated: 75400 ms becomes 75, shown as "01:15" by the caller.
    return (int) TimeUnit.MILLISECONDS.toSeconds(durationMillis);
  }

  /**
   * Calculates the largest power-of-two inSampleSize that keeps
   * both halved dimensions at least as large as the requested ones.
   */
  private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
    int height = options.outHeight;
    int width = options.outWidth;

    int sampleSize = 1;

    // Images already within the requested size on both sides keep a sample size of 1.
    if ((height > reqHeight) || (width > reqWidth)) {
      final int halfHeight = height / 2;
      final int halfWidth = width / 2;

      // Example: a 1000x800 image with 250x250 requested has halves 500x400; at size 1 both halves
      // are at least 250, so it doubles to 2; at 2 the height gives 200, below 250, so 2 is
      // returned and the decode is 500x400.
      while (((halfHeight / sampleSize) >= reqHeight) && ((halfWidth / sampleSize) >= reqWidth)) {
        sampleSize *= 2;
      }
    }
    return sampleSize;
  }

  /**
   * Loads and scales the image at the given file path,
   * using the calculated sample size to avoid memory issues.
   */
  private static Bitmap loadThumbnail(String uriString, int reqWidth, int reqHeight) {
    // Decodes in two passes so the full-size bitmap is never held in memory.
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;

    // First load only metadata to calculate sample size
    BitmapFactory.decodeFile(uriString, options);
    // With bounds-only decoding the first call returns no bitmap but fills outWidth and outHeight,
    // which this step needs.
    options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
    options.inJustDecodeBounds = false;

    // Decode the subsampled bitmap
    Bitmap scaledBitmap = BitmapFactory.decodeFile(uriString, options);
    // Scale to the exact desired dimensions
    return ThumbnailUtils.extractThumbnail(scaledBitmap, reqWidth, reqHeight);
  }

  /**
   * Creates the message prefix in SpannableString format using the given drawable.
   */
  private SpannableString createPrefixedText(String text, int iconResId) {
    // Two leading spaces: the span replaces the first with the icon and the second keeps a gap
    // before the text.
    SpannableString spannableString = new SpannableString("  " + text);

    Drawable iconDrawable = Utils.getThemedDrawable(context, iconResId);
    // Covers only index 0, so the icon takes exactly one character and the text after it stays
    // plain.
    spannableString.setSpan(new StickerImageSpan(iconDrawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    return spannableString;
  }
}
