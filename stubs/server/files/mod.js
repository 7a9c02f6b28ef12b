function newLevel() {
    clientMessage("Day mod loaded");
}
