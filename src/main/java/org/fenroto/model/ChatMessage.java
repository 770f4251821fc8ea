/*
 * Serializable chat message value. User, text, room and channel ids, title, position and count are
 * set at construction, along with an HH:mm time read from the clock when the object is built. The
 * confirmed and selected flags can only be switched on, through confirm and select. The shorter
 * constructors all delegate to the full one, filling missing strings with null and count with -1.
 */
package org.fenroto.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatMessage implements Serializable {

  private final String time;
  private final String user;
  private final String text;
  private final String channelId;
  private final String title;
  /**
   * Both flags start false, and no method clears them again.
   */
  private boolean confirmed = false;
  private boolean selected = false;

  /** (optional) position */
  private int position = -1;

  /** (optional) selection count */
  private int count = -1;

  /** (optional) room id */
  private final String roomId;

  /** constructors */
  public ChatMessage(String user, int position) {
    // Only user and position are kept; getText returns "" for the null text.
    this(user, null, null, null, null, position, -1);
  }

  public ChatMessage(String user, int position, String text, String title) {
    this(user, text, null, null, title, position, -1);
  }

  public ChatMessage(String user, int position, String text, String title, int count) {
    this(user, text, null, null, title, position, count);
  }

  public ChatMessage(String user, String text, String roomId, String channelId, String title) {
    // This form sets position to 0, not -1, and count to -1.
    this(user, text, roomId, channelId, title, 0, -1);
  }

  /** full constructor */
  public ChatMessage(String user, String text, String roomId,
                     String channelId, String title, int position, int count) {
    this.user = user;
    this.text = text;
    this.roomId = roomId;
    this.channelId = channelId;
    this.title = title;

    this.position = position;
    this.count = count;

    Date now = new Date();
    // Formatted in the default locale and time zone; for example, 9:05 pm becomes "21:05", with no
    // date part.
    this.time = new SimpleDateFormat("HH:mm").format(now);
  }

  /** getters & setters */
  public String getText() {
    // Null text and the literal word "null" in any case, such as "NULL", both read as empty.
    if (text == null) return "";
    if (text.equalsIgnoreCase("null")) return "";
    return text;
  }

  public String getUser() {
    return user;
  }

  public String getTime() {
    return time;
  }

  public int getPosition() {
    return position;
  }

  public boolean isSelected() {
    return selected;
  }

  public boolean isConfirmed() {
    return confirmed;
  }

  public void select() {
    this.selected = true;
  }

  public void confirm() {
    this.confirmed = true;
  }

  public String getRoomId() {
    return roomId;
  }

  public String getChannelId() {
    return channelId;
  }

  public String getTitle() {
    return title;
  }

  public int getCount() {
    return count;
  }
}
