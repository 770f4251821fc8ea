/*
 * Sends one file to another user on its own thread and reports the outcome to ActivityMain. It
 * posts a sending message to the chat, turns targetJid into a full XMPP address, tries to compress
 * the image, then starts the transfer and polls once a second for up to 180 seconds. A missing or
 * unparsable address, a timeout, a transfer error or a caught exception each reports an error,
 * clears the pending request and sends REQUEST_CANCEL. On success it calls sendFileCheck.
 */
package org.fenroto.activity;

import java.io.File;

import org.jivesoftware.smack.SmackException;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;
import org.fenroto.R;
import org.fenroto.model.ChatMessage;
import org.fenroto.util.ImageCompressor;

class MainSendFileThread extends Thread {

  final ActivityMain main;
  final String userId;
  final String targetJid;
  final String filePath;
  final int mediaType;

  MainSendFileThread(ActivityMain main, String userId, String targetJid, String filePath, int mediaType) {
    this.main = main;
    this.userId = userId;
    this.targetJid = targetJid;
    this.filePath = filePath;
    this.mediaType = mediaType;
  }

  @Override public void run() {
    // Init chat message
    main.addMessageToChat(userId, new ChatMessage(main.getResources().getString(R.string.sending),
        7));

    try {
      // A null or empty target is rejected before parsing, because there is no full address to
      // send to.
      if (targetJid == null || targetJid.isEmpty()) {
        main.reportErrorFor(main.getResources().getString(R.string.transfer_error_other_id), userId);
        main.removePendingRequest(userId);
        main.serviceBinder.getService().getRequestManager()
            .sendRequest(userId.toLowerCase(), "REQUEST_CANCEL");

        interrupt();
        return;
      }

      // Starts as null so that a parse failure, swallowed below, falls into the same missing-id
      // branch.
      EntityFullJid jid = null;
      try {
        jid = JidCreate.entityFullFrom(targetJid);
      } catch (Exception e) {
        // Handled as a missing id below
      }

      if (jid == null) {
        main.reportErrorFor(main.getResources().getString(R.string.transfer_error_other_id), userId);
        main.removePendingRequest(userId);
        main.serviceBinder.getService().getRequestManager()
            .sendRequest(userId.toLowerCase(), "REQUEST_CANCEL");

        interrupt();
        return;
      }

      OutgoingFileTransfer outgoingFileTransfer =
          main.serviceBinder.getService().getFileTransferManager().createOutgoingFileTransfer(jid);

      File file;
      try {
        // Image compress
        ImageCompressor imageCompressor = new ImageCompressor();
        // compressImage returns the path of the compressed copy; if it throws, the original file
        // is sent instead.
        String imageSource = imageCompressor.compressImage(main, filePath);
        file = new File(imageSource);
      } catch (Exception e) {
        // Send original
        file = new File(filePath);
      }

      // The description is the trimmed own id plus the media type, e.g. " id42 " and 7 give "id42:7".
      outgoingFileTransfer.sendFile(file, 
          main.serviceBinder.getService().getRequestManager().getMyUserId().trim() + ":" + mediaType);

      // Timeout
      int count = 0;
      // Polls in one-second steps, so 180 iterations bound the wait at about three minutes.
      while (count < 180 && !outgoingFileTransfer.isDone()) {
        Thread.sleep(1000L);
        count++;
      }

      if (count == 180) {
        outgoingFileTransfer.cancel();
        main.reportErrorFor(main.getResources().getString(R.string.transfer_error_timeout), userId);
        main.removePendingRequest(userId);
        // The cancel request goes to the lowercased user id, while the error report and the
        // pending-request removal use userId as given.
        main.serviceBinder.getService().getRequestManager()
            .sendRequest(userId.toLowerCase(), "REQUEST_CANCEL");

        interrupt();
        return;
      }

      // The status check separates a failed end from a completed one, since isDone is also true
      // after an error.
      if (outgoingFileTransfer.getStatus() == FileTransfer.Status.error) {
        main.reportErrorFor(main.getResources().getString(R.string.transfer_error_net), userId);
        outgoingFileTransfer.cancel();
        main.removePendingRequest(userId);
        main.serviceBinder.getService().getRequestManager()
            .sendRequest(userId.toLowerCase(), "REQUEST_CANCEL");

        interrupt();
        return;
      }

      if (outgoingFileTransfer.isDone()) {
        // File sent
        main.sendFileCheck(userId, filePath, mediaType);
        main.removePendingRequest(userId);
      }
    } catch (SmackException e) {
      // S-1 marks Smack failures and S-2 an interrupted wait. S-3 covers everything else, because
      // the last catch takes any other Exception, runtime ones included.
      main.reportErrorFor("S-1", userId);
      main.removePendingRequest(userId);
      main.serviceBinder.getService().getRequestManager()
          .sendRequest(userId.toLowerCase(), "REQUEST_CANCEL");

      interrupt();
    } catch (InterruptedException e) {
      main.reportErrorFor("S-2", userId);
      main.removePendingRequest(userId);
      main.serviceBinder.getService().getRequestManager()
          .sendRequest(userId.toLowerCase(), "REQUEST_CANCEL");

      interrupt();
    } catch (Exception e) {
      main.reportErrorFor("S-3", userId);
      main.removePendingRequest(userId);
      main.serviceBinder.getService().getRequestManager()
          .sendRequest(userId.toLowerCase(), "REQUEST_CANCEL");

      interrupt();
    }
  }
}
