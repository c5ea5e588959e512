package com.renrerel.better_client.mixin.accessor;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.MessageSignature;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes the deletion record stored in the chat's time-based deletion queue.
 */
@Mixin(ChatComponent.DelayedMessageDeletion.class)
public interface DelayedMessageDeletionAccessor {
    @Accessor("signature")
    MessageSignature better_client$getSignature();

    @Accessor("deletableAfter")
    int better_client$getDeletableAfter();

    /**
     * Creates a new deletion record with signature and deletion tick.
     *
     * @param signature Signature of the message to delete.
     * @param deletableAfter Earliest game tick at which the message can be deleted.
     * @return New DelayedMessageDeletion instance.
     */
    @Invoker("<init>")
    static ChatComponent.DelayedMessageDeletion better_client$create(MessageSignature signature, int deletableAfter) {
        throw new AssertionError();
    }
}
