// Stand-in for WiGame's client callbacks (the SDK cannot be had here): what the SDK reports to the game.
package com.wiyun.game;

import com.wiyun.game.model.ChallengeRequest;
import com.wiyun.game.model.Item;
import com.wiyun.game.model.ItemAttachment;

import java.util.HashMap;
import java.util.List;

public interface WiGameClient {
    void wyLoggedIn(String sessionId);

    void wyLogInFailed();

    void wyPlayChallenge(ChallengeRequest request);

    void wyPortraitGot(String portraitId);

    void wyItemPurchased(Item item);

    void wyItemAttachmentsGot(List<ItemAttachment> attachments);

    void wyItemUsed(String itemKey, String itemName, HashMap<String, String> properties);

    void wyGameSaveFailed(String name);

    void wyGameSaveProgress(String name, int progress);

    void wyGameSaveStart(String name, int len);

    void wyGameSaved(String name);

    void wyLoadGame(String s);
}
