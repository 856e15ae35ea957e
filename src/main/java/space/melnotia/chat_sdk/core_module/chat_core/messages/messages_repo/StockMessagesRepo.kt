package space.melnotia.chat_sdk.core_module.chat_core.messages.messages_repo
