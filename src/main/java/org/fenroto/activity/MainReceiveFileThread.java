/*
 * Receives one incoming file transfer on its own thread and reports the result to ActivityMain. It
 * accepts the request, posts a receiving message to the user's chat, writes the file under the
 * app's storage directory, then polls once a second for up to 180 seconds. On success it hands the
 * path to onFileReceived. On a timeout, a transfer error or a caught exception it reports an
 * error, clears the pending request and sends REQUEST_CANCEL to the sender. The success, timeout,
 * error and caught-exception paths all remove the pending request for userId.
 */
package org.fenroto.activity;

import java.io.File;
import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.filetransfer.IncomingFileTransfer;
import org.fenroto.R;
import org.fenroto.model.ChatMessage;
import org.fenroto.util.Utils;

class MainReceiveFileThread extends Thread {

  final ActivityMain main;
  final FileTransferRequest request;
  final String userId;
  final int mediaType;

  MainReceiveFileThread(ActivityMain main, FileTransferRequest request, String userId,
      int mediaType) {
    this.main = main;
    this.request = request;
    this.userId = userId;
    this.mediaType = mediaType;
  }

  @Override public void run() {
    IncomingFileTransfer receiveTransfer = request.accept();

    // Init chat message
    main.addMessageToChat(userId, new ChatMessage(main.getResources().getString(R.string.receiving),
        7));
    try {
      // Only the last path component of the sender's file name is kept, so "../pics/a.jpg" becomes
      // "a.jpg".
      String filename = baseName(receiveTransfer.getFileName());
      String path = Utils.getFenrotoDirectory() + filename;
      File target = new File(path);
      // The canonical target must still lie inside the storage directory; any other path aborts
      // through the IOException branch, which reports R-3.
      if (!isInStorageDirectory(target)) {
        throw new IOException("Invalid file name");
      }

      receiveTransfer.receiveFile(target);

      // Timeout
      int count = 0;
      // Polls in one-second steps, so 180 iterations bound the wait at about three minutes.
      while (count < 180 && !receiveTransfer.isDone()) {
        Thread.sleep(1000L);
        count++;
      }

      if (count == 180) {
        main.reportError(main.getResources().getString(R.string.transfer_error_timeout), userId);
        receiveTransfer.cancel();
        main.removePendingRequest(userId);
        main.serviceBinder.getService().getRequestManager().sendRequest(userId, "REQUEST_CANCEL");

        interrupt();
        return;
      }

      // The status is checked after the wait because isDone also turns true when a transfer ends
      // in error.
      if (receiveTransfer.getStatus() == FileTransfer.Status.error) {
        main.reportError(main.getResources().getString(R.string.transfer_error_net), userId);
        receiveTransfer.cancel();
        main.removePendingRequest(userId);
        main.serviceBinder.getService().getRequestManager().sendRequest(userId, "REQUEST_CANCEL");

        interrupt();
        return;
      }

      if (receiveTransfer.isDone()) {
        // File received
        main.onFileReceived(path, userId, filename, mediaType);
        main.removePendingRequest(userId);
      }
    } catch (SmackException e) {
      // The codes tell the branches apart: R-1 for Smack failures, R-2 for an interrupted wait,
      // and R-3 for I/O errors or a rejected path.
      main.reportError("R-1", userId);
      main.removePendingRequest(userId);
      main.serviceBinder.getService().getRequestManager().sendRequest(userId, "REQUEST_CANCEL");

      interrupt();
    } catch (InterruptedException e) {
      main.reportError("R-2", userId);
      main.removePendingRequest(userId);
      main.serviceBinder.getService().getRequestManager().sendRequest(userId, "REQUEST_CANCEL");

      interrupt();
    } catch (IOException e) {
      main.reportError("R-3", userId);
      main.removePendingRequest(userId);
      main.serviceBinder.getService().getRequestManager().sendRequest(userId, "REQUEST_CANCEL");

      interrupt();
    }
  }

  /**
   * Strips any directory part with File.getName; a null name yields the text "null" instead of
   * throwing.
   */
  private static String baseName(String name) {
    if (name == null) {
      return String.valueOf(name);
    }
    return new File(name).getName();
  }

  /**
   * Compares canonical paths so that ".", ".." and links are resolved first. The separator is
   * appended so that a sibling such as "/data/fenroto2" does not match a base of "/data/fenroto".
   */
  private static boolean isInStorageDirectory(File file) throws IOException {
    String base = new File(Utils.getFenrotoDirectory()).getCanonicalPath();
    String target = file.getCanonicalPath();
    return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
  }
}
